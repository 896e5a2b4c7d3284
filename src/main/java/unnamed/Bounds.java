package unnamed;

/** Generic size descriptor. */
public interface Bounds extends Sized {
  /** Returns the width. */
  int getWidth();

  /** Returns the height. */
  int getHeight();
}
