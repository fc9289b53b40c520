/*
 * Wraps the payment API for credit cards, built from a service factory, and exposes card listing
 * and card promotion as RxJava Observables.
 */
package com.meldelia.levelup.data.order

import android.content.Context
import com.meldelia.levelup.core.model.CreditCard
import com.meldelia.levelup.core.net.NetDataSource
import com.meldelia.levelup.core.net.RequestConfig
import com.meldelia.levelup.core.net.api.LevelUpApis
import com.meldelia.levelup.core.net.api.PaymentApi
import com.meldelia.levelup.core.net.api.ServiceFactories
import com.meldelia.levelup.core.net.api.ServiceFactory

class CreditCardRepository private constructor(context: Context, dataSource: ServiceFactory) {
    /**
     * Constructs a new [CreditCardRepository].
     */
    constructor(context: Context) : this(context, ServiceFactories.createServiceFactory(context, NetDataSource(context, RequestConfig())))
    /**
     * Keeps the application context instead of the one passed in, so holding this repository does
     * not keep an Activity alive.
     */
    @JvmField val context: Context = context.applicationContext
    private val paymentApi: PaymentApi = LevelUpApis.payments(dataSource)

    fun promoteCard(card: CreditCard): rx.Observable<CreditCard> {
        // Sends only the card id; the request body is the API's default ActivateCardUpdate.
        return paymentApi.promoteCard(card.id)
    }

    /**
     * Unlike promoteCard, the result is wrapped in retrofit2.Response rather than the bare model.
     */
    fun getCreditCards(): rx.Observable<retrofit2.Response<List<CreditCard>>> {
        return paymentApi.cards()
    }
}
