/*
 * Empty open base class that UuidFormatter extends; it declares no members of its own.
 */
package uuid

internal open class UuidHelperBase
