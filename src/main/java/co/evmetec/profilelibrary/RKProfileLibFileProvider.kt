/*
 * Subclasses FileProvider with no code of its own, and is internal, so only this module sees the
 * type.
 */
package co.evmetec.profilelibrary

import androidx.core.content.FileProvider

internal class RKProfileLibFileProvider : FileProvider()
