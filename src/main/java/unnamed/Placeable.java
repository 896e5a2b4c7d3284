/*
 * Holds a measured element's size, the constraints it must fit, and that size clamped into them,
 * and places the element through static helpers. Setting a new measured size re-clamps width and
 * height into the constraints; centerOffset then gives the shift that centres the measured size
 * inside the clamped one. Every placement helper adds that shift to the requested position and
 * hands the result to placeAt through placeWithLayer. The right-to-left helpers read a layout
 * direction and parent width kept in static fields shared by all scopes, and mirror x when the
 * direction is not left-to-right and the width is nonzero.
 */
package unnamed;

/**
 * Base for a measured element whose size is clamped to its constraints and which is placed through a
 * {@link PlacementScope}.
 */
public abstract class Placeable implements Measurable {
  /**
   * Measured width clamped into the constraints' width range, written by updatePosition and read
   * by centerOffset.
   */
  public int xPosition = 0;
  /**
   * Measured height clamped into the constraints' height range, written by updatePosition and read
   * by centerOffset.
   */
  public int yPosition = 0;
  /**
   * Packed width and height as measured; starts at zero by zero.
   */
  public long measuredSize = CoroutineBuilders.packSize(0, 0);
  /**
   * Read only inside updatePosition, so after changing constraints updatePosition must run before
   * the clamped values reflect them.
   */
  public long constraints = PlacementDefaults.UnspecifiedSize;

  public static abstract class PlacementScope {
    /**
     * Shared scope instance for callers that need a PlacementScope without creating one.
     */
    public static final DefaultPlacementScope Companion = new DefaultPlacementScope(null);
    /**
     * Static, so one value is shared by every scope; zero turns off right-to-left mirroring in the
     * Rtl and layer helpers.
     */
    public static int parentWidth;
    /**
     * Starts as left-to-right, so no helper mirrors x until this is changed.
     */
    public static LayoutDirection parentLayoutDirection = LayoutDirection.Ltr;

    /**
     * Adds the centre offset to position and places with no layer block; it does not check layout
     * direction, so x is never mirrored here.
     */
    public final void placeRelative(Placeable placeable, long position, float zIndex) {
      Intrinsics.f(placeable, "$receiver");
      long center = placeable.centerOffset();
      int offsetX = IntOffsets.x(position);
      int placedX = offsetX + IntOffsets.x(center);
      int offsetY = IntOffsets.y(position);
      long placedPosition = CoroutineBuilders.packOffset(placedX, offsetY + IntOffsets.y(center));
      Placeable.placeWithLayer(placeable, placedPosition, zIndex, null);
    }

    /**
     * Same as placeRelative but forwards the given layer block to placeAt.
     */
    public final void placeRelativeWithLayer(Placeable placeable, long position, float zIndex, UnaryFunction<? super LayerScope, UnitValue> layerBlock) {
      Intrinsics.f(placeable, "$receiver");
      Intrinsics.f(layerBlock, "layerBlock");
      long center = placeable.centerOffset();
      int offsetX = IntOffsets.x(position);
      int placedX = offsetX + IntOffsets.x(center);
      int offsetY = IntOffsets.y(position);
      long placedPosition = CoroutineBuilders.packOffset(placedX, offsetY + IntOffsets.y(center));
      Placeable.placeWithLayer(placeable, placedPosition, zIndex, layerBlock);
    }

    public static final class DefaultPlacementScope extends PlacementScope {
      public DefaultPlacementScope() {
      }

      public DefaultPlacementScope(ConstructorMarker constructorMarker) {
      }
    }

    /**
     * The argument is cast to DefaultPlacementScope, so a scope of another subclass throws
     * ClassCastException; the returned value comes from the shared static field, not from the
     * scope.
     */
    public static final LayoutDirection getLayoutDirection(PlacementScope placementScope) {
      DefaultPlacementScope scope = (DefaultPlacementScope) placementScope;
      return parentLayoutDirection;
    }

    /**
     * Same cast as getLayoutDirection; the width returned is the shared static field.
     */
    public static final int getParentWidth(PlacementScope placementScope) {
      DefaultPlacementScope scope = (DefaultPlacementScope) placementScope;
      return parentWidth;
    }

    /**
     * When bit 4 of defaultsMask is set the passed zIndex is replaced by 0. For a placeable
     * measured 100 wide but clamped to 80, centre x is -10, so placing at x 10 ends at x 0.
     */
    public static void place(PlacementScope placementScope, Placeable placeable, int x, int y, float zIndex, int defaultsMask, Object obj) {
      if ((defaultsMask & 4) != 0) {
        zIndex = 0.0F;
      }
      Intrinsics.f(placeable, "<this>");
      long offset = CoroutineBuilders.packOffset(x, y);
      long center = placeable.centerOffset();
      int offsetX = IntOffsets.x(offset);
      int placedX = offsetX + IntOffsets.x(center);
      int offsetY = IntOffsets.y(offset);
      long placedPosition = CoroutineBuilders.packOffset(placedX, offsetY + IntOffsets.y(center));
      Placeable.placeWithLayer(placeable, placedPosition, zIndex, null);
    }

    /**
     * Bit 2 of defaultsMask resets zIndex to 0; placement then goes through the instance method,
     * so no mirroring happens.
     */
    public static void placeRelative(PlacementScope placementScope, Placeable placeable, long position, float zIndex, int defaultsMask, Object obj) {
      if ((defaultsMask & 2) != 0) {
        zIndex = 0.0F;
      }
      placementScope.placeRelative(placeable, position, zIndex);
    }

    /**
     * Bit 4 of defaultsMask resets zIndex to 0; x is mirrored only for a right-to-left direction
     * with a nonzero parent width.
     */
    public static void placeRelativeRtl(PlacementScope placementScope, Placeable placeable, int x, int y, float zIndex, int defaultsMask, Object obj) {
      if ((defaultsMask & 4) != 0) {
        zIndex = 0.0F;
      }
      // A null scope raises NullPointerException here, before anything is placed.
      if (placementScope == null) {
        throw null;
      }
      Intrinsics.f(placeable, "<this>");
      long offset = CoroutineBuilders.packOffset(x, y);
      // Left-to-right, or a parent width of 0, skips mirroring and places x as given plus the
      // centre offset.
      if (getLayoutDirection(placementScope) == LayoutDirection.Ltr || getParentWidth(placementScope) == 0) {
        long center = placeable.centerOffset();
        int offsetX = IntOffsets.x(offset);
        int placedX = offsetX + IntOffsets.x(center);
        int offsetY = IntOffsets.y(offset);
        long placedPosition = CoroutineBuilders.packOffset(placedX, offsetY + IntOffsets.y(center));
        Placeable.placeWithLayer(placeable, placedPosition, zIndex, null);
      } else {
        // Right-to-left: mirror the x offset inside the parent width
        int freeWidth = getParentWidth(placementScope) - IntSizes.width(placeable.measuredSize);
        // Mirroring uses the measured width, not the clamped one. Example: parent width 300,
        // measured width 100, x 20 gives free width 200 and mirrored x 180, so the right edge sits
        // 20 from the parent's right edge.
        int mirroredX = freeWidth - IntOffsets.x(offset);
        long mirrored = CoroutineBuilders.packOffset(mirroredX, IntOffsets.y(offset));
        long center = placeable.centerOffset();
        int placedX = IntOffsets.x(mirrored) + IntOffsets.x(center);
        int offsetY = IntOffsets.y(mirrored);
        long placedPosition = CoroutineBuilders.packOffset(placedX, offsetY + IntOffsets.y(center));
        Placeable.placeWithLayer(placeable, placedPosition, zIndex, null);
      }
    }

    /**
     * Packed-position form of the int version: bit 2 resets zIndex, and the same mirroring rule
     * applies.
     */
    public static void placeRelativeRtl(PlacementScope placementScope, Placeable placeable, long position, float zIndex, int defaultsMask, Object obj) {
      if ((defaultsMask & 2) != 0) {
        zIndex = 0.0F;
      }
      Intrinsics.f(placeable, "$receiver");
      if (getLayoutDirection(placementScope) == LayoutDirection.Ltr || getParentWidth(placementScope) == 0) {
        long center = placeable.centerOffset();
        int offsetX = IntOffsets.x(position);
        int placedX = offsetX + IntOffsets.x(center);
        int offsetY = IntOffsets.y(position);
        long placedPosition = CoroutineBuilders.packOffset(placedX, offsetY + IntOffsets.y(center));
        Placeable.placeWithLayer(placeable, placedPosition, zIndex, null);
      } else {
        // Right-to-left: mirror the x offset inside the parent width
        int freeWidth = getParentWidth(placementScope) - IntSizes.width(placeable.measuredSize);
        int mirroredX = freeWidth - IntOffsets.x(position);
        long mirrored = CoroutineBuilders.packOffset(mirroredX, IntOffsets.y(position));
        long center = placeable.centerOffset();
        int placedX = IntOffsets.x(mirrored) + IntOffsets.x(center);
        int offsetY = IntOffsets.y(mirrored);
        long placedPosition = CoroutineBuilders.packOffset(placedX, offsetY + IntOffsets.y(center));
        Placeable.placeWithLayer(placeable, placedPosition, zIndex, null);
      }
    }

    /**
     * Bit 4 resets zIndex to 0 and bit 8 swaps in the default layer block; mirroring follows the
     * same direction and width rule as placeRelativeRtl.
     */
    public static void placeRelativeWithLayer(PlacementScope placementScope, Placeable placeable, int x, int y, float zIndex, UnaryFunction layerBlock, int defaultsMask, Object obj) {
      if ((defaultsMask & 4) != 0) {
        zIndex = 0.0F;
      }
      if ((defaultsMask & 8) != 0) {
        layerBlock = PlacementDefaults.DefaultLayerBlock;
      }
      Intrinsics.f(placeable, "<this>");
      Intrinsics.f(layerBlock, "layerBlock");
      long offset = CoroutineBuilders.packOffset(x, y);
      if (getLayoutDirection(placementScope) == LayoutDirection.Ltr || getParentWidth(placementScope) == 0) {
        long center = placeable.centerOffset();
        int offsetX = IntOffsets.x(offset);
        int placedX = offsetX + IntOffsets.x(center);
        int offsetY = IntOffsets.y(offset);
        long placedPosition = CoroutineBuilders.packOffset(placedX, offsetY + IntOffsets.y(center));
        Placeable.placeWithLayer(placeable, placedPosition, zIndex, layerBlock);
      } else {
        // Right-to-left: mirror the x offset inside the parent width
        int freeWidth = getParentWidth(placementScope) - IntSizes.width(placeable.measuredSize);
        int mirroredX = freeWidth - IntOffsets.x(offset);
        long mirrored = CoroutineBuilders.packOffset(mirroredX, IntOffsets.y(offset));
        long center = placeable.centerOffset();
        int placedX = IntOffsets.x(mirrored) + IntOffsets.x(center);
        int offsetY = IntOffsets.y(mirrored);
        long placedPosition = CoroutineBuilders.packOffset(placedX, offsetY + IntOffsets.y(center));
        Placeable.placeWithLayer(placeable, placedPosition, zIndex, layerBlock);
      }
    }

    /**
     * Bits 4 and 8 reset zIndex and the layer block as in placeRelativeWithLayer, but x is never
     * mirrored.
     */
    public static void placeWithLayer(PlacementScope placementScope, Placeable placeable, int x, int y, float zIndex, UnaryFunction layerBlock, int defaultsMask, Object obj) {
      if ((defaultsMask & 4) != 0) {
        zIndex = 0.0F;
      }
      if ((defaultsMask & 8) != 0) {
        layerBlock = PlacementDefaults.DefaultLayerBlock;
      }
      Intrinsics.f(placeable, "<this>");
      Intrinsics.f(layerBlock, "layerBlock");
      long offset = CoroutineBuilders.packOffset(x, y);
      long center = placeable.centerOffset();
      int offsetX = IntOffsets.x(offset);
      int placedX = offsetX + IntOffsets.x(center);
      int offsetY = IntOffsets.y(offset);
      long placedPosition = CoroutineBuilders.packOffset(placedX, offsetY + IntOffsets.y(center));
      Placeable.placeWithLayer(placeable, placedPosition, zIndex, layerBlock);
    }
  }

  /**
   * Single path by which every helper reaches the subclass's placeAt.
   */
  public static final void placeWithLayer(Placeable placeable, long position, float zIndex, UnaryFunction layerBlock) {
    placeable.placeAt(position, zIndex, layerBlock);
  }

  public Placeable() {
  }

  /**
   * Receives a position that the helpers have already shifted by centerOffset.
   */
  public abstract void placeAt(long position, float zIndex, UnaryFunction<? super LayerScope, UnitValue> layerBlock);

  /** Offset that centres the measured size inside the clamped size. */
  public final long centerOffset() {
    // Integer division truncates toward zero: clamped width 80 and measured width 100 give -20 / 2
    // = -10, while a difference of -5 gives -2.
    int offsetX = (this.xPosition - IntSizes.width(this.measuredSize)) / 2;
    long offset = CoroutineBuilders.packOffset(offsetX, (this.yPosition - IntSizes.height(this.measuredSize)) / 2);
    return offset;
  }

  /**
   * Returns the measured height, not the clamped one held in yPosition.
   */
  public int getHeight() {
    return IntSizes.height(this.measuredSize);
  }

  /**
   * Returns the measured width, not the clamped one held in xPosition.
   */
  public int getWidth() {
    return IntSizes.width(this.measuredSize);
  }

  /**
   * Example: measured width 100 with a width range of 0 to 80 sets xPosition to 80; height is
   * clamped the same way.
   */
  public final void updatePosition() {
    int measuredWidth = IntSizes.width(this.measuredSize);
    this.xPosition = RangeUtil.clamp(measuredWidth, ConstraintsUtil.minWidth(this.constraints), ConstraintsUtil.maxWidth(this.constraints));
    int measuredHeight = IntSizes.height(this.measuredSize);
    this.yPosition = RangeUtil.clamp(measuredHeight, ConstraintsUtil.minHeight(this.constraints), ConstraintsUtil.maxHeight(this.constraints));
  }

  public final void setMeasuredSize(long size) {
    // An equal size skips the store and the re-clamp, so constraints changed since the last clamp
    // are not picked up by setting the same size again.
    if (!IntSizes.equal(this.measuredSize, size)) {
      this.measuredSize = size;
      updatePosition();
    }
  }
}
