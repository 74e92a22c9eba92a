/*
 * Turns the list-item render props into one span. A BULLET item gets an IndentedBulletListItemSpan
 * with its level, and any other type gets an IndentedOrderListItemSpan with a number label. Each
 * require call expects the visitor to have set that prop.
 */
package tongyi.noties.markwon.recycler

import tongyi.noties.markwon.MarkwonConfiguration
import tongyi.noties.markwon.RenderProps
import tongyi.noties.markwon.SpanFactory
import tongyi.noties.markwon.core.CoreProps

class IndentedListItemSpanFactory : SpanFactory {
    override fun getSpans(configuration: MarkwonConfiguration, props: RenderProps): Any {
        return if (CoreProps.LIST_ITEM_TYPE.require(props) == CoreProps.ListItemType.BULLET) {
            IndentedBulletListItemSpan(configuration.theme(), CoreProps.BULLET_LIST_ITEM_LEVEL.require(props))
        } else {
            // The label is the number, a dot and a no-break space, so item number 5 gets "5."
            // followed by U+00A0.
            IndentedOrderListItemSpan(
                configuration.theme(),
                    CoreProps.ORDERED_LIST_ITEM_NUMBER.require(props).toString() + ".\u00A0", CoreProps.BULLET_LIST_ITEM_LEVEL.require(props)
            )
        }
    }
}
