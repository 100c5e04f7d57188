package base

import com.tordato.countryradios.R

object LayoutIds {
    @JvmField val fragment_recommended = R.layout.fragment_recommended
}
