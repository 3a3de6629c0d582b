package com.example.carlosproducts.data.product

import java.time.LocalDateTime

/**
 * Verifica se a promoção de um produto está ativa no momento atual.
 * Retorna true se:
 * 1. promocao == 1 (está numa lista promocional)
 * 2. E (promoEndDate == null (infinita) OU promoEndDate > Agora)
 */
fun Product.isPromoActive(): Boolean {
    // Only 1 counts as a promotion. Any other value returns false.
    if (promocao != 1) return false
    // The end time is compared with the device's local clock. Because isAfter is strict, the exact
    // end instant already counts as ended.
    if (promoEndDate == null) return true // Promoção infinita (sem data fim limite explícita no campo)
    // Se houver data, verifica se é futura
    return promoEndDate!!.isAfter(LocalDateTime.now())
}
