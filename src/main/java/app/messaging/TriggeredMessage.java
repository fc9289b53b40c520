package app.messaging;

/**
 * A message whose trigger matched, handed to message listeners.
 */
public class TriggeredMessage {
}
