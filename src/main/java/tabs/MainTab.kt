package tabs

/** The main screen's bottom-navigation tabs. */
enum class MainTab { NATIONALS, REGIONALS, PODCASTS, FAVORITES, WORLD }
