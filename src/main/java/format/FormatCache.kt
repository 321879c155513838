package format

import java.text.DecimalFormat

// Per-thread DecimalFormat slots, created empty
private val formatCache: Array<ThreadLocal<DecimalFormat?>> =
    Array(4) { ThreadLocal<DecimalFormat?>() }

// Whether the format cache is enabled; always false
val isEnabled: Boolean = false
