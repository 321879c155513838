package co.evmetec.profilelibrary.ui.main

import I5.g_2
import V5.m_2
import androidx.lifecycle.Observer

internal class ObserverWrapper(private val function: (Any?) -> Unit) : Observer<Any?>, m_2 {

    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun a(): g_2<*> = function
    override fun equals(other: Any?): Boolean { 
        return other is Observer<*> && other is m_2 && a() == other.a()
    }
    override fun hashCode(): Int = a().hashCode()
}
