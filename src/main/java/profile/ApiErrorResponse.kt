package profile

import P4.c_2

internal class ApiErrorResponse (
    @c_2("message") val message: String? = null,
    @c_2("errors") val errors: Array<String>? = null, // optional/nullable
    @c_2("resultCode") val resultCode: Int = 0,
    @c_2("responseCode") val responseCode: Int? = null,
)
