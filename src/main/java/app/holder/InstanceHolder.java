package app.holder;

/**
 * Holds one shared Impl instance, created once when the class is initialized.
 */
public final class InstanceHolder<R> {
  public static final Impl instance
            = new Impl<>();

  public static final class Impl<R> implements Holdable<R> {
  }
}
