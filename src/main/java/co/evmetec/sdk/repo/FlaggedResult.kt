package co.evmetec.sdk.repo

import reference.Reference

class FlaggedResult(val enabled: Boolean, val result: Reference.Result?)
