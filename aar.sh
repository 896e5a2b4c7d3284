#!/bin/sh
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied every AAR
# into target/aar/<scope>/. Unpacks them: classes.jar (+ libs/*.jar) -> target/classes, or
# target/test-classes for test-scoped AARs; res/ -> one aapt (v1) run with the app's res, which
# writes R.java for the app and for every library package, and target/app.ap_ for Robolectric.
set -eu
cd "$(dirname "$0")"
T=target
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
rm -rf $T/aar/x $T/generated-sources/r
mkdir -p $T/aar/x $T/generated-sources/r $T/classes $T/test-classes
RES="-S src/main/res"   # first -S wins: the app's own resources
PKGS=""
for aar in $T/aar/*/*.aar; do
  d=$T/aar/x/$(basename "$aar" .aar)
  out=$T/classes
  if [ "$(basename "$(dirname "$aar")")" = test ]; then out=$T/test-classes; fi
  unzip -qo "$aar" -d "$d"
  rm "$aar"   # so that a version change leaves no stale AAR behind
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 rejects three newer idioms: <id name=".."/> and a format on an android: attr
    # in values, and @id/ references to ids that a layout declares later (made @+id/)
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id (name="[^"]*")#<item type="id" \1#g; s#</id>#</item>#g' \
      -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g; s#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    RES="$RES -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
  fi
done
ASSETS=""   # the app's assets/ go into the resource apk, where Robolectric reads them
if [ -d src/main/assets ]; then ASSETS="-A src/main/assets"; fi
aapt package -f -m --auto-add-overlay --extra-packages "${PKGS#:}" \
  -M src/main/AndroidManifest.xml $RES $ASSETS -I "$FW" \
  -J $T/generated-sources/r -F $T/app.ap_
