package navigation

import android.os.Bundle
import androidx.navigation.NavDirections

/** A navigation action with its arguments ([args]), handed to NavController.navigate as NavDirections. */
interface NavigationAction : NavDirections {
    val args: Bundle

    override val arguments: Bundle
        get() = args
}
