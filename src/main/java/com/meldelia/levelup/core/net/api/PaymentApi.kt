package com.meldelia.levelup.core.net.api

import com.meldelia.levelup.core.model.CreditCard
import e.c.p
import e.c.s

interface PaymentApi {
    @e.c.f_2(a = "v15/credit_cards")
    fun cards(): f.f_2<e.m<List<CreditCard>>>

    /**
     * Cards are listed from v15 but promoted through v14; the body defaults to a fresh
     * ActivateCardUpdate.
     */
    @p(a = "v14/credit_cards/{card_id}")
    fun promoteCard(@s(a = "card_id") cardId: Long, @e.c.a_2 activateCardUpdate: ActivateCardUpdate = ActivateCardUpdate()): f.f_2<CreditCard>
}
