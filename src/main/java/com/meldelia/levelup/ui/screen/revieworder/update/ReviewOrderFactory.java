/*
 * Builds the review-order collaborators from one Android context. Each repository is created once
 * at construction, and the same instances are handed to every processor, use case and upsell
 * loader built later. The public constructor wires in a service factory made with an access token
 * retriever and the process-wide scheduler provider; the private constructor takes both directly.
 * Resource lookups go through the application context.
 */
package com.meldelia.levelup.ui.screen.revieworder.update;

import android.content.Context;

import com.meldelia.levelup.core.net.AccessTokenRetriever;
import com.meldelia.levelup.core.net.api.ServiceFactories;
import com.meldelia.levelup.core.net.api.ServiceFactory;
import com.meldelia.levelup.data.order.CreditCardRepository;
import com.meldelia.levelup.data.order.LocationRepository;
import com.meldelia.levelup.data.order.MenuRepository;
import com.meldelia.levelup.data.order.OrderAheadRepository;
import com.meldelia.levelup.data.order.UpsellRepository;
import com.meldelia.levelup.rx.SchedulerProviderHolder;
import com.meldelia.levelup.rx.SchedulerProvider;
import com.meldelia.levelup.ui.R;

import kotlin.jvm.internal.Intrinsics;

public final class ReviewOrderFactory {
    /**
     * Application context taken from the constructor argument; used for resource reads, including
     * the upselling flag.
     */
    private final Context           context;
    private final CreditCardRepository creditCardRepository;
    private final SchedulerProvider schedulers;
    public final  LocationRepository locationRepository;
    public final      OrderAheadRepository orderAheadRepository;
    private final      MenuRepository menuRepository;
    private final      UpsellRepository upsellRepository;
    /**
     * Passed through without a null check, so it may be null.
     */
    public final       String intentError;

    private ReviewOrderFactory(Context context, ServiceFactory dataSource, SchedulerProvider schedulerProvider, String intentError) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(dataSource, "dataSource");
        Intrinsics.checkParameterIsNotNull(schedulerProvider, "schedulers");
        this.schedulers = schedulerProvider;
        this.intentError = intentError;
        // Resource reads use the application context, while the repositories below receive the
        // context exactly as it was passed in.
        Context applicationContext = context.getApplicationContext();
        this.context = applicationContext;
        this.creditCardRepository = new CreditCardRepository(context);
        this.locationRepository = new LocationRepository(context);
        this.menuRepository = new MenuRepository();
        this.orderAheadRepository = new OrderAheadRepository(context);
        // Only the upsell repository takes the service factory; the others are built from the
        // context or with no arguments.
        this.upsellRepository = new UpsellRepository(dataSource);
    }

    public ReviewOrderFactory(Context context, String intentError) {
        this(context, ServiceFactories.createServiceFactory(context,
                new AccessTokenRetriever(context)),
                SchedulerProviderHolder.getProvider(), intentError);
    }

    /**
     * Each call reads the upselling flag from resources again and builds a new loader that shares
     * the factory's repositories and schedulers.
     */
    private final UpsellItemsLoader createUpsellItemsLoader() {
        Context context2 = this.context;
        Intrinsics.checkExpressionValueIsNotNull(context2, "context");
        return new UpsellItemsLoader(context2.getResources().getBoolean(R.bool.levelup_enable_upselling), this.orderAheadRepository, this.menuRepository, this.upsellRepository, this.schedulers);
    }

    /**
     * Each call returns a new processor, but they all share one credit card repository.
     */
    public final CreditCardActionProcessor createCreditCardActions() {
        return new CreditCardActionProcessor(this.creditCardRepository, this.schedulers);
    }

    public final ReviewOrderUpdateUseCase createOrderInfoActions() {
        return new ReviewOrderUpdateUseCase(this.orderAheadRepository, this.schedulers);
    }

    /**
     * Every use case built here gets its own upsell loader, while the order-ahead repository is
     * shared.
     */
    public final RefreshOrderUseCase createReviewOrderActions() {
        return new RefreshOrderUseCase(this.orderAheadRepository, this.schedulers, createUpsellItemsLoader());
    }

    /**
     * Reads an integer resource by id; an id with no matching resource makes Android throw
     * Resources.NotFoundException.
     */
    public final int getIntegerResource(int i) {
        Context context2 = this.context;
        Intrinsics.checkExpressionValueIsNotNull(context2, "context");
        return context2.getResources().getInteger(i);
    }

    public final boolean getBooleanResource(int i) {
        Context context2 = this.context;
        Intrinsics.checkExpressionValueIsNotNull(context2, "context");
        return context2.getResources().getBoolean(i);
    }
}
