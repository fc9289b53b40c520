package app.messaging;

/**
 * The stored data a {@link ModelBase} is built from.
 */
public class ModelBacking {
}
