/*
 * Turns an order, its lines and a product lookup into one XML document, keeps a copy in the app
 * cache, posts the XML text to the server through ApiService, and reads the JSON reply into an
 * UploadResult. The public suspend method drives everything on the IO dispatcher: it validates the
 * order id, asks the generator for the XML string, has the saver write that string to a cache
 * file, then uploads the same string. Errors from the helpers, the network and parsing are
 * reported as Failure values instead of being thrown. The cache file is deleted in a finally block
 * once it exists, whatever the outcome.
 */
package com.example.carlosproducts.data.order

import android.content.Context
import android.util.Log
import android.util.Xml
import com.example.carlosproducts.api.ApiService
import com.example.carlosproducts.data.orderline.OrderLine
import com.example.carlosproducts.data.product.Product
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.StringWriter
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

/**
 * The application context is used only to reach the cache directory when the XML copy is written.
 */
class OrderXmlUploader @Inject constructor(
    private val apiService: ApiService,
    @ApplicationContext private val context: Context
) {
    // Public sealed class for results
    sealed class UploadResult {
        data class Success(
            val successMessage: String,
            val officialInvoiceNumber: String,
            val clientDraftOrderId: String
        ) : UploadResult()
        data class Failure(val errorMessage: String, val errorType: ErrorType = ErrorType.UNKNOWN) : UploadResult()
    }

    enum class ErrorType {
        NETWORK, AUTHENTICATION, SERVER_ERROR, INVALID_DATA, TIMEOUT, UNKNOWN
    }

    /**
     * Generates the XML content for a given order, saves it to a temporary file
     * and uploads the XML content to the server.
     *
     * @param order The order to upload.
     * @param orderLines The lines associated with the order.
     * @param productsMap A map of product IDs to Product objects.
     * @return An UploadResult indicating success (with server-provided info) or failure.
     */
    suspend fun uploadOrderToWebsiteAsXmlFile(
        order: Order,
        orderLines: List<OrderLine>,
        productsMap: Map<Int, Product>
    ): UploadResult = withContext(Dispatchers.IO) {
        // Declared outside the try so the finally block can delete it; it stays null when the
        // method fails before the file is written, and then nothing is deleted.
        var xmlFile: File? = null
        try {
            // A blank id stops the upload before any XML or file work, because the id is written
            // into the document and also names the cache file.
            if (order.id.isBlank()) {
                Log.e(TAG, "Client draft order ID is missing in the order object.")
                return@withContext UploadResult.Failure("Client draft order ID is missing.")
            }

            // The XML is built once and that one string is used for both the cache file and the
            // request body; the file itself is never read back for the upload.
            val xmlString = generateOrderXmlInternal(order, orderLines, productsMap)
            // An id of "A12" gives cacheDir/order_A12.xml, and an earlier file with the same name
            // is overwritten.
            xmlFile = saveXmlToFileInternal(context, xmlString, "order_${order.id}.xml")

            // The request body is the in-memory XML string, sent with the application/xml media
            // type.
            val fileRequestBody = xmlString.toRequestBody(MIME_TYPE_XML.toMediaTypeOrNull())
            val response = apiService.uploadOrderXml(fileRequestBody)

            // For a non-2xx reply the error body is read as text, so a 500 with body "oops" gives
            // the message "API Error: 500 - oops".
            if (!response.isSuccessful) {
                val errorBodyString = response.errorBody()?.string() ?: "Unknown API error"
                return@withContext UploadResult.Failure("API Error: ${response.code()} - $errorBodyString")
            }

            // The body is read as raw text because the reply is parsed by hand below; a null body
            // becomes a Failure.
            val responseBody = response.body()?.string()
                ?: return@withContext UploadResult.Failure("Null response from server.")
            if (responseBody.isBlank()) {
                Log.e(TAG, "Successful HTTP response but empty body string from server.")
                return@withContext UploadResult.Failure("Empty response from server.")
            }

            // --- Manual JSON Parsing using org.json ---
            val parsedResponse = try {
                // Throws JSONException when the text is not a JSON object; any missing key becomes
                // null through the null fallback of optString.
                val jsonObject = JSONObject(JSONTokener(responseBody))
                ParsedServerResponse(
                    jsonObject.optString("status", null),
                    jsonObject.optString("message", null),
                    jsonObject.optString("official_invoice_number", null),
                    jsonObject.optString("client_draft_order_id", null)
                )
            } catch (e: JSONException) {
                Log.e(TAG, "Failed to parse JSON response from server: $responseBody", e)
                return@withContext UploadResult.Failure("Invalid JSON response from server.")
            }

            // Success needs the status to equal "success" exactly and both ids to be non-blank, so
            // {"status":"success","official_invoice_number":""} ends as a Failure carrying the
            // server message or the default text.
            if (parsedResponse.status == "success" &&
                !parsedResponse.officialInvoiceNumber.isNullOrBlank() &&
                !parsedResponse.clientDraftOrderId.isNullOrBlank()
            ) {
                // The smart casts from the isNullOrBlank checks let the two ids pass as non-null
                // Strings; a missing message falls back to a fixed text.
                UploadResult.Success(
                    parsedResponse.message ?: "Order uploaded successfully!",
                    parsedResponse.officialInvoiceNumber,
                    parsedResponse.clientDraftOrderId
                )
            } else {
                UploadResult.Failure(
                    parsedResponse.message ?: "Upload failed: Server response indicates an error or missing data."
                )
            }
        } catch (e: Exception) {
            // Catches the helper exceptions as well as I/O and HTTP client errors from the API
            // call, and puts the exception message into the Failure.
            Log.e(TAG, "Unexpected error uploading order XML file for order ${order.id}", e)
            UploadResult.Failure("An unexpected error occurred: ${e.message}")
        } finally {
            // The finally block also runs after every early return inside the try, so the cache
            // file exists only while the upload is in progress.
            xmlFile?.delete() // Clean up the temporary file
        }
    }

    /**
     * Holds the four reply fields; all are nullable because each is read with a null fallback.
     */
    private data class ParsedServerResponse(
        val status: String?,
        val message: String?,
        val officialInvoiceNumber: String?,
        val clientDraftOrderId: String?
    )

    /**
     * Builds OrderUpload > Order > order fields, then OrderLines > one OrderLine per list entry,
     * in the exact order of the calls below; an empty list still writes an empty OrderLines
     * element. Any serializer error is rethrown as XmlGenerationException, which the upload method
     * turns into a Failure.
     */
    private fun generateOrderXmlInternal(
        order: Order,
        orderLines: List<OrderLine>,
        productsMap: Map<Int, Product>
    ): String {
        val serializer = Xml.newSerializer()
        val writer = StringWriter()
        /**
         * Writes dates with a 24-hour clock and seconds, with no zone or fractional part; order
         * and line dates share this one formatter.
         */
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

        // No namespace is used for the tags.
        val namespace: String? = null

        try {
            serializer.setOutput(writer)
            // Declares UTF-8 with standalone set to yes.
            serializer.startDocument("UTF-8", true)
            // OrderUpload is the outermost element and wraps the single Order element.
            serializer.startTag(namespace, TAG_ORDER_UPLOAD)

            serializer.startTag(namespace, TAG_ORDER_ROOT)

            serializer.startTag(namespace, TAG_ORDER_ID)
            serializer.text(order.id)
            serializer.endTag(namespace, TAG_ORDER_ID)
            serializer.startTag(namespace, TAG_ORDER_CUSTOMER_NUMBER)
            serializer.text(order.customerNumber.toString())
            serializer.endTag(namespace, TAG_ORDER_CUSTOMER_NUMBER)
            serializer.startTag(namespace, TAG_ORDER_USER)
            serializer.text(order.user)
            serializer.endTag(namespace, TAG_ORDER_USER)
            serializer.startTag(namespace, TAG_ORDER_INVOICE_CUSTOMER_NUMBER)
            serializer.text(order.invoiceCustomerNumber.toString())
            serializer.endTag(namespace, TAG_ORDER_INVOICE_CUSTOMER_NUMBER)

            serializer.startTag(namespace, TAG_ORDER_SYSTEM_ENTRY_DATE)
            serializer.text(order.systemEntryDate.format(formatter))
            serializer.endTag(namespace, TAG_ORDER_SYSTEM_ENTRY_DATE)
            serializer.startTag(namespace, TAG_ORDER_NET_TOTAL)
            serializer.text(order.netTotal.toString())
            serializer.endTag(namespace, TAG_ORDER_NET_TOTAL)
            serializer.startTag(namespace, TAG_ORDER_TAX_PAYABLE)
            serializer.text(order.taxPayable.toString())
            serializer.endTag(namespace, TAG_ORDER_TAX_PAYABLE)
            serializer.startTag(namespace, TAG_ORDER_GROSS_TOTAL)
            serializer.text(order.grossTotal.toString())
            serializer.endTag(namespace, TAG_ORDER_GROSS_TOTAL)
            serializer.startTag(namespace, TAG_ORDER_LAST_UPDATE_DATE)
            serializer.text(order.lastUpdateDate.format(formatter))
            serializer.endTag(namespace, TAG_ORDER_LAST_UPDATE_DATE)
            serializer.startTag(namespace, TAG_ORDER_STATE)
            serializer.text(order.state)
            serializer.endTag(namespace, TAG_ORDER_STATE)
            serializer.startTag(namespace, TAG_ORDER_OBSERVATIONS)
            // A null observation is written as an empty element so the element is never left out.
            serializer.text(order.observations ?: "")
            serializer.endTag(namespace, TAG_ORDER_OBSERVATIONS)

            serializer.startTag(namespace, TAG_ORDER_LINES)
            orderLines.forEach { orderLine ->
                serializer.startTag(namespace, TAG_ORDER_LINE)
                serializer.startTag(namespace, TAG_ORDERLINE_ID)
                serializer.text(orderLine.id)
                serializer.endTag(namespace, TAG_ORDERLINE_ID)
                serializer.startTag(namespace, TAG_ORDERLINE_ORDER_ID)
                serializer.text(orderLine.orderId)
                serializer.endTag(namespace, TAG_ORDERLINE_ORDER_ID)
                serializer.startTag(namespace, TAG_ORDERLINE_PRODUCT_ID)
                serializer.text(orderLine.productId.toString())
                serializer.endTag(namespace, TAG_ORDERLINE_PRODUCT_ID)
                // The product is looked up by the line's productId; when it is missing, the line
                // is still written, with code "0" and description "N/A".
                val product = productsMap[orderLine.productId]
                serializer.startTag(namespace, TAG_ORDERLINE_PRODUCT_CODE)
                serializer.text(product?.code?.toString() ?: "0")
                serializer.endTag(namespace, TAG_ORDERLINE_PRODUCT_CODE)
                serializer.startTag(namespace, TAG_ORDERLINE_PRODUCT_DESCRIPTION)
                serializer.text(product?.description ?: "N/A")
                serializer.endTag(namespace, TAG_ORDERLINE_PRODUCT_DESCRIPTION)
                serializer.startTag(namespace, TAG_ORDERLINE_PRICE)
                serializer.text(orderLine.price.toString())
                serializer.endTag(namespace, TAG_ORDERLINE_PRICE)
                serializer.startTag(namespace, TAG_ORDERLINE_COST)
                serializer.text(orderLine.cost.toString())
                serializer.endTag(namespace, TAG_ORDERLINE_COST)
                serializer.startTag(namespace, TAG_ORDERLINE_DISCOUNT)
                serializer.text(orderLine.discount.toString())
                serializer.endTag(namespace, TAG_ORDERLINE_DISCOUNT)
                serializer.startTag(namespace, TAG_ORDERLINE_QUANTITY)
                serializer.text(orderLine.quantity.toString())
                serializer.endTag(namespace, TAG_ORDERLINE_QUANTITY)
                serializer.startTag(namespace, TAG_ORDERLINE_QUANTITYTOTAL)
                serializer.text(orderLine.quantityTotal.toString())
                serializer.endTag(namespace, TAG_ORDERLINE_QUANTITYTOTAL)
                serializer.startTag(namespace, TAG_ORDERLINE_COMPENSATION)
                serializer.text(orderLine.compensation.toString())
                serializer.endTag(namespace, TAG_ORDERLINE_COMPENSATION)
                serializer.startTag(namespace, TAG_ORDERLINE_LAST_UPDATE_DATE)
                serializer.text(orderLine.lastUpdateDate.format(formatter))
                serializer.endTag(namespace, TAG_ORDERLINE_LAST_UPDATE_DATE)
                serializer.startTag(namespace, TAG_ORDERLINE_STATE)
                serializer.text(orderLine.state)
                serializer.endTag(namespace, TAG_ORDERLINE_STATE)
                serializer.endTag(namespace, TAG_ORDER_LINE)
            }
            serializer.endTag(namespace, TAG_ORDER_LINES)

            serializer.endTag(namespace, TAG_ORDER_ROOT)
            serializer.endTag(namespace, TAG_ORDER_UPLOAD)
            serializer.endDocument()

            // After endDocument the writer holds the whole document, and that string is what gets
            // saved and uploaded.
            return writer.toString()
        } catch (e: Exception) {
            throw XmlGenerationException("Failed to generate order XML: ${e.message}", e)
        }
    }

    /**
     * Writes the string to the cache directory, overwriting any file with that name, and returns
     * the File so the caller can delete it later. The string is encoded with Kotlin's default
     * UTF-8, which matches the declared encoding, and the stream is closed by use.
     */
    private fun saveXmlToFileInternal(
        context: Context,
        xmlString: String,
        fileName: String = "order.xml"
    ): File {
        try {
            val file = File(context.cacheDir, fileName)
            FileOutputStream(file).use { fos ->
                fos.write(xmlString.toByteArray())
            }
            return file
        } catch (e: IOException) {
            // Only IOException is wrapped here; the outer catch in the upload method turns it into
            // a Failure.
            throw XmlFileSaveException("Failed to save XML to file: $fileName", e)
        }
    }

    /**
     * Thrown only by the private helpers; each keeps the original exception as its cause for the
     * log.
     */
    class XmlGenerationException(message: String, cause: Throwable? = null) : Exception(message, cause)
    class XmlFileSaveException(message: String, cause: Throwable? = null) : Exception(message, cause)

    /**
     * Element names reuse Id, LastUpdateDate and State at both order and line level, which works
     * because the two sets sit under different parent elements.
     */
    companion object {
        private const val TAG = "OrderXmlUploader"
        private const val MIME_TYPE_XML = "application/xml"

        const val TAG_ORDER_ROOT = "Order"
        const val TAG_ORDER_ID = "Id"
        const val TAG_ORDER_CUSTOMER_NUMBER = "CustomerNumber"
        const val TAG_ORDER_USER = "User"
        const val TAG_ORDER_INVOICE_CUSTOMER_NUMBER = "InvoiceCustomerNumber"
        const val TAG_ORDER_SYSTEM_ENTRY_DATE = "SystemEntryDate"
        const val TAG_ORDER_NET_TOTAL = "NetTotal"
        const val TAG_ORDER_TAX_PAYABLE = "TaxPayable"
        const val TAG_ORDER_GROSS_TOTAL = "GrossTotal"
        const val TAG_ORDER_LAST_UPDATE_DATE = "LastUpdateDate"
        const val TAG_ORDER_STATE = "State"
        const val TAG_ORDER_OBSERVATIONS = "Observations"
        private const val TAG_ORDER_LINES = "OrderLines"
        private const val TAG_ORDER_LINE = "OrderLine"
        const val TAG_ORDERLINE_ID = "Id"
        const val TAG_ORDERLINE_ORDER_ID = "OrderId"
        const val TAG_ORDERLINE_PRODUCT_ID = "ProductId"
        const val TAG_ORDERLINE_PRODUCT_CODE = "ProductCode"
        const val TAG_ORDERLINE_PRODUCT_DESCRIPTION = "ProductDescription"
        const val TAG_ORDERLINE_PRICE = "Price"
        const val TAG_ORDERLINE_COST = "Cost"
        const val TAG_ORDERLINE_DISCOUNT = "Discount"
        const val TAG_ORDERLINE_QUANTITY = "Quantity"
        const val TAG_ORDERLINE_QUANTITYTOTAL = "QuantityTotal"
        const val TAG_ORDERLINE_COMPENSATION = "Compensation"
        const val TAG_ORDERLINE_LAST_UPDATE_DATE = "LastUpdateDate"
        const val TAG_ORDERLINE_STATE = "State"
        private const val TAG_ORDER_UPLOAD = "OrderUpload"
    }
}
