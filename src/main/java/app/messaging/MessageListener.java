package app.messaging;

import java.util.List;

/**
 * Receives a list of messages.
 */
public interface MessageListener {
  /** Handle the messages.*/
  void onMessages(List<TriggeredMessage> messages);
}
