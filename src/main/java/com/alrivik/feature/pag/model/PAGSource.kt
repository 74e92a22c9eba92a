package com.alrivik.feature.pag.model

/** Where a PAG animation comes from. */
sealed class PAGSource {
    /** PAG animations played one after another: each one names the one that follows it. */
    class SequencePAG : PAGSource() {
        var next: SequencePAG? = null
            private set

        /** The given animation plays after this one. */
        fun append(next: SequencePAG) {
            this.next = next
        }
    }
}
