package com.jallelor.sdk.events

import com.jallelor.sdk.metrics.CharItem
import com.jallelor.sdk.metrics.DoItem
import com.jallelor.sdk.metrics.ElseItem
import com.jallelor.sdk.metrics.ForItem
import com.jallelor.sdk.metrics.IfItem
import com.jallelor.sdk.metrics.IntItem
import com.jallelor.sdk.providers.MetricsProvider
import com.jallelor.sdk.metrics.NewItem

/**
 * Each registry creates one instance of every provider at construction, so repeated reads of an
 * item return the same object for the registry's lifetime.
 */
class ProviderRegistry internal constructor() : MetricsProvider {
    override val doItem: DoItem
        get() {
            return getDoProvider() as DoItem
        }

    override val charItem: CharItem
        get() {
            return getCaseProvider() as CharItem
        }

    override val elseItem: ElseItem
        get() {
            return getElseProvider() as ElseItem
        }

    // The for item comes from the int provider.
    override val forItem: ForItem
        get() {
            // The cast is checked only at runtime; if IntProvider does not implement ForItem,
            // reading this throws ClassCastException.
            return getIntProvider() as ForItem
        }

    override val ifItem: IfItem
        get() {
            return getIfProvider() as IfItem
        }

    // The int item comes from the for provider.
    override val intItem: IntItem
        get() {
            // The cast is checked only at runtime; if ForProvider does not implement IntItem,
            // reading this throws ClassCastException.
            return getForProvider() as IntItem
        }

    override val newItem: NewItem
        get() {
            return getNewProvider() as NewItem
        }

    private val caseProvider = CaseProvider()

    private val doProvider = DoProvider()

    private val elseProvider = ElseProvider()

    private val forProvider = ForProvider()

    private val ifProvider = IfProvider()

    private val intProvider = IntProvider()

    private val newProvider = NewProvider()

    private fun getIfProvider(): IfProvider {
        return ifProvider
    }

    private fun getElseProvider(): ElseProvider {
        return elseProvider
    }

    private fun getForProvider(): ForProvider {
        return forProvider
    }

    private fun getIntProvider(): IntProvider {
        return intProvider
    }

    private fun getCaseProvider(): CaseProvider {
        return caseProvider
    }

    private fun getDoProvider(): DoProvider {
        return doProvider
    }

    private fun getNewProvider(): NewProvider {
        return newProvider
    }
}
