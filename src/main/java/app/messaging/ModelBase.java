/*
 * Base model that keeps the backing passed at construction in a private field.
 */
package app.messaging;

public class ModelBase {
  private final ModelBacking backing;

  public ModelBase(ModelBacking backing) {
    this.backing = backing;
  }
}
