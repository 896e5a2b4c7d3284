/*
 * Emits a layout node whose measure policy sizes it to the minimum constraints, and supplies
 * helpers that read per-child alignment and match-parent flags and place a child in a box. Box
 * works out which inputs changed and skips when nothing did. Otherwise it creates or reuses a
 * node, writes the measure policy and three composition-local values into it, then applies the
 * modifier. rememberBoxMeasurePolicy keeps one policy per alignment and propagate flag in the
 * composer's slot.
 */
package unnamed;

public final class BoxKt {
  /**
   * Built once at class load for topStart without min-constraint propagation, and returned by
   * rememberBoxMeasurePolicy for exactly that pair.
   */
  public static final MeasurePolicy alignedBoxMeasurePolicy;
  public static final MeasurePolicy constraintsBoxMeasurePolicy;

  static {
    Alignment alignment = Alignment.Companion.topStart;
    Intrinsics.checkNotNullParameter(alignment, "alignment");
    alignedBoxMeasurePolicy = new AlignedBoxMeasurePolicy(false, alignment);
    constraintsBoxMeasurePolicy = ConstraintsBoxMeasurePolicy.INSTANCE;
  }

  public static final void Box(Modifier modifier, Composer composer, int changed) {
    Intrinsics.checkNotNullParameter(modifier, "modifier");
    final MeasurePolicy measurePolicy = constraintsBoxMeasurePolicy;
    Composer currentComposer = composer.startRestartGroup(-1990469439);
    int dirty = changed;
    // Mask 14 holds the modifier's state; when the caller left it zero the composer is asked,
    // adding 4 if the modifier changed or 2 if it did not.
    if ((changed & 14) == 0) {
      dirty |= currentComposer.changed(modifier) ? 4 : 2;
    }
    // Mask 11 keeps bit 0, the modifier's 2 bit and bit 3. Only a result of exactly 2, an
    // unchanged modifier with nothing forced, lets a skipping composer skip. Dirty 4 gives 4 & 11
    // = 0, so the body runs.
    if ((dirty & 11) != 2 || !currentComposer.getSkipping()) {
      int boxChanged;
      boxChanged = dirty << 3 & 112 | 384;
      currentComposer.startReplaceableGroup(1376089394);
      Density density = currentComposer.consume(CompositionLocalsKt.LocalDensity);
      LayoutDirection layoutDirection = currentComposer.consume(CompositionLocalsKt.LocalLayoutDirection);
      ViewConfiguration viewConfiguration = currentComposer.consume(CompositionLocalsKt.LocalViewConfiguration);
      ThunkFunction<ComposeUiNode> constructor = ComposeUiNode.Companion.Constructor;
      TernaryFunction<Updater<ComposeUiNode>, Composer, Integer, UnitValue> materializerOf = CoroutineBuilders.materializerOf(modifier);
      int nodeChanged = boxChanged << 9 & 7168 | 6;
      // Checked before startNode, so an unexpected applier reaches throwApplierError before any
      // node is touched.
      if (!(currentComposer.getApplier() instanceof Applier)) {
        CoroutineBuilders.throwApplierError();
      }
      currentComposer.startNode();
      // On first insertion a node comes from the ComposeUiNode constructor; later passes reuse the
      // node already at this slot.
      if (currentComposer.getInserting()) {
        currentComposer.createNode(constructor);
      } else {
        currentComposer.useNode();
      }
      currentComposer.startSetters();
      Intrinsics.checkNotNullParameter(currentComposer, "composer");
      CoroutineBuilders.set(currentComposer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy);
      CoroutineBuilders.set(currentComposer, density, ComposeUiNode.Companion.SetDensity);
      CoroutineBuilders.set(currentComposer, layoutDirection, ComposeUiNode.Companion.SetLayoutDirection);
      CoroutineBuilders.set(currentComposer, viewConfiguration, ComposeUiNode.Companion.SetViewConfiguration);
      currentComposer.endNode();
      Intrinsics.checkNotNullParameter(currentComposer, "composer");
      Updater<ComposeUiNode> composeUiNodeUpdater = new Updater(currentComposer);
      materializerOf.invoke(composeUiNodeUpdater, currentComposer, nodeChanged >> 3 & 112);
      currentComposer.startReplaceableGroup(2058660585);
      currentComposer.startReplaceableGroup(-1253624692);
      if ((nodeChanged >> 9 & 14 & 11) == 2 && currentComposer.getSkipping()) {
        currentComposer.skipToGroupEnd();
      }
      currentComposer.endReplaceableGroup();
      currentComposer.endReplaceableGroup();
      currentComposer.endGroup();
      currentComposer.endReplaceableGroup();
    } else {
      currentComposer.skipToGroupEnd();
    }
    ScopeUpdateScope endRestartGroup = currentComposer.endRestartGroup();
    // The restart lambda re-calls Box with changed | 1. Bit 0 stops that rerun from skipping: an
    // equal modifier then gives dirty 3, and 3 & 11 = 3, not 2.
    if (endRestartGroup != null) {
      endRestartGroup.updateScope(new BinaryFunction() {
        @Override
        public Object invoke(Object o1, Object o2) {
          Composer composer = (Composer) o1;
          ((Number) o2).intValue();
          BoxKt.Box(modifier, composer, changed | 1);
          return UnitValue.INSTANCE;
        }
      });
    }
  }

  /**
   * Any parent data that is not a ParentDataModifier, null included, yields false.
   */
  public static final boolean matchParentSize(Measurable measurable) {
    Object parentData = measurable.getParentData();
    ParentDataModifier parentDataModifier = parentData instanceof ParentDataModifier ? (ParentDataModifier) parentData : null;
    return parentDataModifier == null ? false : parentDataModifier.matchParentSize;
  }

  public static final void placeAligned(
      Placeable.PlacementScope scope,
      Placeable placeable,
      Measurable measurable,
      LayoutDirection layoutDirection,
      int boxWidth,
      int boxHeight,
      Alignment alignment) {
    Object parentData = measurable.getParentData();
    ParentDataModifier parentDataModifier = parentData instanceof ParentDataModifier ? (ParentDataModifier) parentData : null;
    Alignment resolvedAlignment = parentDataModifier == null ? null : parentDataModifier.alignment;
    // Alignment in the child's parent data wins; the alignment argument is only the fallback.
    if (resolvedAlignment == null) {
      resolvedAlignment = alignment;
    }
    long alignPosition = resolvedAlignment.align(
        CoroutineBuilders.offsetOf(placeable.width, placeable.height),
        CoroutineBuilders.offsetOf(boxWidth, boxHeight),
        layoutDirection);
    Placeable.PlacementScope.placeRelative(scope,
        placeable,
        alignPosition,
        0.0f,
        2,
        (Object)null);
  }

  public static final MeasurePolicy rememberBoxMeasurePolicy(
      Alignment alignment,
      boolean propagateMinConstraints,
      Composer composer,
      int changed) {
    Intrinsics.checkNotNullParameter(alignment, "alignment");
    composer.startReplaceableGroup(2076429144);
    composer.startReplaceableGroup(-3686930);
    // The non-short-circuit | makes both changed checks run every time, even when the first
    // already reports a change.
    boolean invalid = composer.changed(alignment) | composer.changed(propagateMinConstraints);
    Object rememberedValue = composer.rememberedValue();
    // The cached policy is reused only when neither key changed and the slot is not the empty
    // sentinel; both groups are closed before this early return as well.
    if (!invalid) {
      if (rememberedValue != Composer.Companion.empty) {
        composer.endReplaceableGroup();
        MeasurePolicy result = (MeasurePolicy) rememberedValue;
        composer.endReplaceableGroup();
        return result;
      }
    }
    MeasurePolicy measurePolicy;
    Alignment topStart = Alignment.Companion.topStart;
    // Only (topStart, false) reuses the shared policy; (topStart, true) or any other alignment
    // builds a new one.
    if (!Intrinsics.areEqual(alignment, topStart) || propagateMinConstraints) {
      Intrinsics.checkNotNullParameter(alignment, "alignment");
      measurePolicy = new AlignedBoxMeasurePolicy(propagateMinConstraints, alignment);
    } else {
      measurePolicy = alignedBoxMeasurePolicy;
    }
    composer.updateRememberedValue(measurePolicy);
    composer.endReplaceableGroup();
    MeasurePolicy result = (MeasurePolicy) measurePolicy;
    composer.endReplaceableGroup();
    return result;
  }
}
