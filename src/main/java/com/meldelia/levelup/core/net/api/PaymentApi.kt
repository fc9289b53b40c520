/*
 * Declares Retrofit endpoints returning RxJava Observables: one lists credit cards inside a
 * Response, the other updates one card by id.
 */
package com.meldelia.levelup.core.net.api

import com.meldelia.levelup.core.model.CreditCard
import retrofit2.http.GET
import retrofit2.http.Body
import retrofit2.http.Path
import retrofit2.http.PUT
import rx.Observable
import retrofit2.Response

interface PaymentApi {
    @GET("v15/credit_cards")
    fun cards(): Observable<Response<List<CreditCard>>>

    /**
     * The body defaults to a new ActivateCardUpdate, so callers may pass only the card id.
     */
    @PUT("v14/credit_cards/{card_id}")
    fun promoteCard(@Path("card_id") cardId: Long, @Body activateCardUpdate: ActivateCardUpdate = ActivateCardUpdate()): Observable<CreditCard>
}
