/*
 * Turns the render props set for an indented list item into one span. Bullet items get a bullet
 * span with their level. Any other item gets an ordered span with its level and a label made of
 * the number, a period and a non-breaking space, such as "5." followed by that space.
 */
package io.noties.markwon.recycler

import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.RenderProps
import io.noties.markwon.SpanFactory
import io.noties.markwon.core.CoreProps

class IndentedListItemSpanFactory : SpanFactory {
    override fun getSpans(configuration: MarkwonConfiguration, props: RenderProps): Any {
        return if (CoreProps.ListItemType.BULLET == CoreProps.LIST_ITEM_TYPE.require(props)) {
            IndentedBulletListItemSpan(
                configuration.theme(),
                CoreProps.BULLET_LIST_ITEM_LEVEL.require(props).toInt()
            )
        } else IndentedOrderListItemSpan(
            configuration.theme(),
            CoreProps.ORDERED_LIST_ITEM_NUMBER.require(props).toString() + ".\u00A0",
            CoreProps.BULLET_LIST_ITEM_LEVEL.require(props).toInt()
        )
    }
}
