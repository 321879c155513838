package co.evmetec.profilelibrary

import b0.c_2

internal class RKProfileLibFileProvider : c_2()
