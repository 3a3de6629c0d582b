package com.example.carlosproducts.ui.productlist

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.carlosproducts.data.product.GroupFamily
import java.text.Collator
import java.util.Locale

// Criando o Collator para português
private val ptCollator = Collator
    .getInstance(Locale("pt", "PT"))
    .apply { strength = Collator.PRIMARY } // Ignora acentos e case

/**
 * Componente de UI que exibe um painel lateral deslizante (side slide) para seleção de grupo de produtos,
 * filtrando os grupos pela família selecionada. Ao abrir, o painel mostra a lista de grupos disponíveis,
 * ordenada conforme as regras de português, e permite ao usuário escolher um grupo ou "Todos".
 *
 * Utiliza uma animação de entrada e saída e um fundo transparente clicável para fechar o painel.
 *
 * @param visible Indica se o painel deve ser exibido.
 * @param onClose Callback a ser invocado para fechar o painel.
 * @param distinctGroupsAndFamilies Lista de pares família/grupo únicos.
 * @param selectedFamily Família atualmente selecionada (afeta os grupos exibidos).
 * @param onGroupSelected Callback invocado quando o usuário seleciona um grupo específico ou "Todos" (passa null).
 * @param topPadding PaddingValues representando o espaço superior a ser aplicado.
 */
@Composable
fun ProductGroupSideSlide(
    visible: Boolean,
    onClose: () -> Unit,
    distinctGroupsAndFamilies: List<GroupFamily>,
    selectedFamily: String?,
    onGroupSelected: (String?) -> Unit,
    topPadding: PaddingValues,
) {
    // Filtra grupos pela família selecionada
    val filteredGroups = remember(distinctGroupsAndFamilies, selectedFamily) {
        // A null or empty family both mean no filter, so every group from every family is listed.
        // distinct() keeps a group that belongs to several families from showing more than once.
        val groups = if (selectedFamily != null && selectedFamily.isNotEmpty()) {
            // Sorting ignores accents and case, so names differing only in these compare equal.
            // sortedWith is stable, so such names keep their input order.
            distinctGroupsAndFamilies
                .filter { it.family == selectedFamily }
                .map { it.grupo }
                .distinct()
        } else {
            distinctGroupsAndFamilies.map { it.grupo }.distinct()
        }
        // Ordena usando o Collator configurado
        groups.sortedWith(Comparator { s1, s2 -> ptCollator.compare(s1, s2) })
    }

    // The offset is the content's full width. Because the Box fills the screen, the whole overlay
    // slides, not just the card.
    AnimatedVisibility(
        visible = visible,
        enter = slideInHorizontally(initialOffsetX = { it }), // Entra da direita
        exit = slideOutHorizontally(targetOffsetX = { it })    // Sai para a direita
    ) {
        // padding comes after clickable, so the top strip it reserves also closes the panel on
        // tap. The transparent full-size box takes every tap outside the card.
        Box(
            modifier = Modifier
                .fillMaxSize()
                // Fundo transparente
                .background(Color.Transparent)
                .clickable { onClose() } // Faz o fundo fechar o painel
                .padding(top = topPadding.calculateTopPadding()),
            contentAlignment = Alignment.TopStart
        ) {
            // Cartão lateral que não fecha quando clicado
            Column(
                modifier = Modifier
                    .align(Alignment.CenterEnd) // Alinhado à direita
                    .fillMaxHeight()
                    .width(250.dp)
                    .background(MaterialTheme.colorScheme.surface) // Fundo do cartão
                    .clickable(onClick = {}) // Bloqueia clique no cartão
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Título do painel
                Text(
                    text = "Escolher Grupo",
                    style = MaterialTheme.typography.titleLarge,
                    modifier = Modifier.padding(bottom = 8.dp)
                )
                HorizontalDivider()

                LazyColumn {
                    // Item fixo "Todos" que remove o filtro de grupo
                    item {
                        Text(
                            text = "Todos",
                            style = MaterialTheme.typography.bodyMedium,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // Passing null clears the group filter. The selection is
                                    // reported before the panel is asked to close.
                                    onGroupSelected(null)
                                    onClose()
                                }
                                .padding(vertical = 8.dp)
                        )
                        HorizontalDivider()
                    }
                    // Rows are addressed by position with no keys. filteredGroups only changes
                    // when the list or family changes, so the index lookup stays within range.
                    items(filteredGroups.count()) { index ->
                        val group = filteredGroups[index]
                        Text(
                            text = group,
                            style = MaterialTheme.typography.bodyMedium,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // The group string from the list is passed through unchanged,
                                    // so it matches GroupFamily.grupo exactly.
                                    onGroupSelected(group)
                                    onClose()
                                }
                                .padding(vertical = 8.dp)
                        )
                        HorizontalDivider()
                    }
                }
            }
        }
    }
}
