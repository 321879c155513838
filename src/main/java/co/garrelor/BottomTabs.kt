/*
 * Identifies the four bottom-bar tabs the menu code hides or reports.
 */
package co.garrelor

enum class BottomTabs {
    TAB_PROFILE,
    TAB_MIVARA,
    TAB_ISRAPASS,
    TAB_BUS_NEARBUY
}
