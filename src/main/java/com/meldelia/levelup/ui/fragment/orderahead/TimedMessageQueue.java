package com.meldelia.levelup.ui.fragment.orderahead;

import android.support.annotation.NonNull;

import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.observables.BlockingObservable;

/**
 * A queue of {@link TimedMessage}, adapted to their specific display policy.
 */
public final class TimedMessageQueue {

    /**
     * The list of messages and durations for this queue.
     */
    private List<TimedMessage> messages;

    /**
     * The index into {@link #messages} corresponding to the next message.
     */
    private int messageIndex;

    /**
     * The message looping behavior of this queue.
     */
    private final int loopType;

    /**
     * Constructor.
     *
     * @throws IllegalArgumentException if there is not a corresponding duration for each message
     */
    public TimedMessageQueue(
            @NonNull final String[] pMessages,
            @NonNull final List<Integer> pMessageDurations,
            final int pLoopType
    ) {

        // Rejects unequal lengths early, so every message has exactly one duration.
        if (pMessages.length != pMessageDurations.size()) {

            throw new IllegalArgumentException(
                    String.format(Locale.US,
                            "TimedMessageQueue: message array length %d does not match message "
                                    + "duration array length %d.",
                            pMessages.length, pMessageDurations.size()));
        }

        loopType = pLoopType;

        // zip pairs each message with the duration at the same position, and single blocks until
        // that one list is built.
        final BlockingObservable<List<TimedMessage>> messages =
                BlockingObservable.from(Observable
                        .zip(Observable.from(
                                pMessages),
                                Observable.from(
                                        pMessageDurations), TimedMessage::new)
                        .toList());
        this.messages = messages.single();
    }

    /**
     * @return {@code true} if there is more message data
     */
    public final boolean hasMoreMessages() {
        // With loop types 1 and 2 the index never passes the last message, so this stays true
        // forever once any message exists.
        return messageIndex < messages.size();
    }

    /**
     * Get the next message and update the internal state to select the following message.
     *
     * @return the next message
     */
    @NonNull
    public final TimedMessage nextMessage() {

        // Throws if called when hasMoreMessages is false.
        final TimedMessage currentMessage = messages.get(messageIndex);

        advanceIndex();

        return currentMessage;
    }

    /**
     * Changes the message index according to the {@link #loopType} of the queue.
     */
    private void advanceIndex() {

        // Before the last message the index just steps forward; the loop type applies only after
        // the last one.
        if (messageIndex < messages.size() - 1) {

            messageIndex++;

            return;
        }

        switch (loopType) {
            case 0:
                // Move past the last message so the queue is exhausted.
                messageIndex++;
                break;
            case 1:
                // Keep showing the last message.
                return;
            case 2:
                // Start over from the first message.
                messageIndex = 0;
                return;
            // Any other loop type behaves like 1 and keeps repeating the last message.
            default:
                break;
        }
    }
}
