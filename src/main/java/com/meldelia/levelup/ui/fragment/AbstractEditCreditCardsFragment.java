/*
 * Lists the user's credit cards, promotes a card on tap and deletes one on long press after a
 * confirmation dialog. A loader started in onCreate feeds the list; its callback creates the
 * adapter and listeners on the first load, then replaces the items on each load and reveals the
 * content that onViewCreated hid. Promote and delete both build a request with CardRequestBuilder,
 * ask the subclass for a worker fragment, and add that worker to the fragment manager under its
 * class name unless a fragment with that tag is already there. The delete dialog is a child
 * fragment, so it reaches the subclass's createDeleteWorker through getParentFragment.
 */
package com.meldelia.levelup.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.CardRequestBuilder;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.adapters.CreditCardListAdapter;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.loader.CreditCardListLoader;

import java.util.List;

/**
 * Abstract fragment handling listing, promoting and deleting {@link CreditCard} resources.
 */
@Deprecated()
public abstract class AbstractEditCreditCardsFragment extends AbstractContentFragment {

    /**
     * Create a new worker fragment for performing a delete credit card request.
     *
     * @param card the card to be deleted.
     */
    protected abstract LevelUpWorkerFragment<?> createDeleteWorker(
            final ApiRequest request,
            final CreditCard card);

    /**
     * Create a new worker fragment for performing promote credit card request.
     *
     * @param card the card to be promoted.
     */
    protected abstract LevelUpWorkerFragment<?> createPromoteWorker(
            final ApiRequest request,
            final CreditCard card);

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The loader starts here, before any view exists; its results are applied to the list only
        // in onLoadFinished.
        getLoaderManager().initLoader(
                        cardsLoaderId,
                        null,
                        new CardsLoaderCallbacks());
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_edit_credit_cards, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Hides the content until the first card list arrives; onLoadFinished shows it again.
        setContentShown(false);

        // Add an 'add card' button
        final Button addCardButton =
                (Button) LayoutUtil.requireView(view, android.R.id.button1);
        addCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The add button opens whatever activity the string resource names instead of
                // adding a card in this fragment.
                startActivity(ActivityIntents.createIntentFromResource(
                        requireContext(),
                        R.string.levelup_activity_select_payment_type));
            }
        });
        addCardButton.setText(R.string.levelup_cc_edit_add_card_button_text);

    }

    /**
     * Confirmation dialog for deleting one card. setCard must be called before it is shown,
     * because onAttach reads the card back from the arguments and throws if it is absent. Its
     * parent fragment must be an AbstractEditCreditCardsFragment, since onClick casts
     * getParentFragment to that type.
     */
    public static final class DeleteCardConfirmationFragment extends DialogFragment
            implements DialogInterface.OnClickListener {
        /**
         * Extra key for {@link #card}.
         */
        private static final String cardArgumentKey = ExtraKeys.argumentKey(
                DeleteCardConfirmationFragment.class, "mCardToDelete");

        /**
         * Set in onAttach from the arguments, so it is read again whenever the dialog is
         * recreated.
         */
        private CreditCard card;

        /**
         * Set the arguments and the card to delete.
         *
         * @param args the argument bundle.
         * @param card the card to delete.
         */
        public final void setCard(final Bundle args, final CreditCard card) {
            super.setArguments(args);
            // The card is put into the same bundle after it becomes the arguments, so getArguments
            // in onAttach still finds it.
            args.putParcelable(cardArgumentKey, card);
        }

        @Override
        public final void onAttach(final Context context) {
            super.onAttach(context);

            // Get the CreditCard to delete.
            card = getArguments().getParcelable(cardArgumentKey);

            // A missing card fails fast here, rather than in onClick when the delete request is
            // built.
            if (card == null) {
                throw new IllegalStateException("card cannot be null");
            }
        }

        @Override
        public final Dialog onCreateDialog(final Bundle savedInstanceState) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

            builder.setMessage(R.string.levelup_cc_edit_remove_confirm_dialog_message);

            builder.setPositiveButton(android.R.string.ok, this);
            builder.setNegativeButton(android.R.string.cancel, this);
            return builder.create();
        }

        @Override
        public final void onClick(final DialogInterface dialogInterface, final int which) {
            // Only OK starts a delete; Cancel just lets the dialog close.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                final AbstractEditCreditCardsFragment subFragment =
                        (AbstractEditCreditCardsFragment) getParentFragment();

                // The request is built in the dialog, but the worker comes from the parent
                // fragment's createDeleteWorker.
                final ApiRequest request = new CardRequestBuilder(
                        requireContext(), new RequestConfig())
                        .delete(card);

                final LevelUpWorkerFragment<?> deleteCreditCard =
                        subFragment.createDeleteWorker(request, card);

                // Add the WorkerFragment that will perform the delete.
                final FragmentManager fm = subFragment.requireFragmentManager();
                // The class-name tag lets only one delete worker of that class be pending; a
                // second confirmation while one is present adds nothing.
                if (fm.findFragmentByTag(deleteCreditCard.getClass().getName()) == null) {
                    fm.beginTransaction().add(deleteCreditCard, deleteCreditCard.getClass().getName()).commit();
                }
            }
        }
    }

    /**
     * Listener for item clicks that promotes the clicked credit card.
     */
    final class CardClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(
                final AdapterView<?> parent,
                final View view,
                final int position,
                final long id) {

            // Items come from CreditCardListAdapter, so each one is a CreditCard.
            final CreditCard card = (CreditCard) parent.getItemAtPosition(position);

            // An already promoted card gets a toast and no request, so tapping the current card
            // does nothing else.
            if (card.isPromoted()) {
                Toast.makeText(
                        requireContext(),
                        R.string.levelup_cc_edit_already_promoted_toast,
                        Toast.LENGTH_LONG).show();
                return;
            }

            final ApiRequest request = new CardRequestBuilder(
                    requireContext(), new RequestConfig())
                    .promote(card);

            final LevelUpWorkerFragment<?> promoteCreditCard = createPromoteWorker(request, card);

            // Add the WorkerFragment that will perform the promotion.
            final FragmentManager fm = AbstractEditCreditCardsFragment.this.requireFragmentManager();
            // Same single-worker rule as for deletes: if a promote worker with this class-name tag
            // is present, the tap is ignored.
            if (fm.findFragmentByTag(promoteCreditCard.getClass().getName()) == null) {
                fm.beginTransaction().add(promoteCreditCard, promoteCreditCard.getClass().getName()).commit();
            }
        }
    }

    /**
     * Listener for item long clicks that shows a {@link DeleteCardConfirmationFragment} for the
     * clicked credit card.
     */
    final class CardLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(
                final AdapterView<?> parent,
                final View view,
                final int position,
                final long id) {

            // Bundle information about the card and display a confirmation dialog for deleting it.
            final DeleteCardConfirmationFragment dialogFragment = new DeleteCardConfirmationFragment();
            // A fresh bundle is passed on every long press, so each dialog carries only the card
            // that was pressed.
            dialogFragment.setCard(new Bundle(), (CreditCard) parent.getItemAtPosition(position));
            // Shown in the child fragment manager so that the dialog's getParentFragment returns
            // this fragment.
            dialogFragment.show(
                    AbstractEditCreditCardsFragment.this.getChildFragmentManager(),
                    DeleteCardConfirmationFragment.class.getName());

            // Returning true consumes the long press, so the same gesture does not also promote
            // the card.
            return true;
        }
    }

    /**
     * Loader callbacks for loading the list of {@link CreditCard} objects from
     * the database and showing them in the list.
     */
    final class CardsLoaderCallbacks implements
            LoaderManager.LoaderCallbacks<List<CreditCard>> {

        @Override
        public Loader<List<CreditCard>> onCreateLoader(final int id, final Bundle args) {
            return new CreditCardListLoader(
                    AbstractEditCreditCardsFragment.this.requireContext());
        }

        @Override
        public void onLoadFinished(final Loader<List<CreditCard>> loader, final List<CreditCard> data) {
            // If the activity is finishing, the views are left as they are.
            if (requireActivity().isFinishing()) {
                return;
            }

            final ListView listView = (ListView) LayoutUtil.requireView(getView(), android.R.id.list);
            // The cast yields null on the first load, before any adapter is set.
            CreditCardListAdapter adapter = (CreditCardListAdapter) listView.getAdapter();

            // The adapter and both listeners are created once; later loads reuse them and only
            // replace the items.
            if (null == listView.getAdapter()) {
                adapter = new CreditCardListAdapter();

                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new CardClickListener());
                listView.setOnItemLongClickListener(new CardLongClickListener());
            }

            // Each load hands the adapter the full list, replacing what it showed before.
            adapter.setItems(data);
            setContentShown(true);
        }

        /**
         * Nothing to release, because the adapter keeps no reference to the loader's data here.
         */
        @Override
        public void onLoaderReset(final Loader<List<CreditCard>> loader) {
            // No-op
        }
    }

    /**
     * Loader ID for managing the {@link CreditCardListLoader}.
     */
    private static final int cardsLoaderId = IdGenerator.nextId();
}
