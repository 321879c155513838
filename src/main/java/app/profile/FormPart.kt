/*
 * Holds a form field name with a file, its MD5 sum text and a content type.
 */
package app.profile

import java.io.File

class FormPart(val fieldName: String, val fileName: File, val md5Sum: String, val contentType: String)
