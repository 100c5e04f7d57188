package products

/** An in-app product as the store offers it: its title and its price, formatted, in [currency]. */
data class ProductItem(
    val title: String,
    val price: String,
    val currency: String,
)
