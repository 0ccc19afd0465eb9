/*
 * The widget kinds; each name goes into AppLinkResolver's deep-link query.
 */
package model

enum class WidgetType {
    SINGLE_WIDGET,
    MULTIPLE_WIDGET,
    CHECK_IN_WIDGET,
}
