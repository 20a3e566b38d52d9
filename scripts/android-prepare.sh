#!/usr/bin/env bash
# Does what the Android Gradle plugin would: unpacks the AARs that Maven copied to target/aars
# (classes into target/classes, test-only ones into target/test-classes), links src/main/res with
# every AAR's res through Debian's aapt into target/resources.ap_, writes the libraries' R classes,
# and tells Robolectric where the manifest and resources are.
set -euo pipefail
t=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar-res" "$t/generated-sources/aapt" "$t/aapt"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/aar-res" "$t/generated-sources/aapt" "$t/aapt"

unpack() { # aar, classes dir
  local tmp
  tmp=$(mktemp -d)
  unzip -q -o "$1" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
  done
  rm -rf "$tmp"
}

res_args=(-S src/main/res)
packages=()
for aar in "$t"/aars/main/*.aar; do
  unpack "$aar" "$t/classes"
  name=$(basename "$aar" .aar)
  unzip -q -o "$aar" 'res/*' AndroidManifest.xml -d "$t/aar-res/$name" 2>/dev/null || true
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$t/aar-res/$name/AndroidManifest.xml" | head -1)")
  if [ -d "$t/aar-res/$name/res" ]; then
    # aapt v1 reads neither <id name="x"/> nor the API-31 attribute android:lStar.
    find "$t/aar-res/$name/res" -name '*.xml' -path '*values*' -exec \
      perl -pi -e 's#<id name="([^"]+)"\s*/>#<item name="$1" type="id"/>#g; s#<attr name="android:lStar"\s*/>##g' {} +
    res_args+=(-S "$t/aar-res/$name/res")
  fi
done
for aar in "$t"/aars/test/*.aar; do
  [ -f "$t/aars/main/$(basename "$aar")" ] || unpack "$aar" "$t/test-classes"
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^$' | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I "$framework" --extra-packages "$extra" -J "$t/generated-sources/aapt" \
  --output-text-symbols "$t/aapt" -F "$t/resources.ap_"

# androidx.core's bytecode reads ColorStateListItem_android_lStar, whose attribute was dropped above.
find "$t/generated-sources/aapt" -name R.java -exec \
  perl -pi -e 's/^(\s*public static final int ColorStateListItem_lStar\s*=\s*(\w+);)/$1 public static final int ColorStateListItem_android_lStar=$2;/' {} +

# The app's R.java is the project's own; aapt's copy must agree with it, id for id.
rm "$t/generated-sources/aapt/com/lorsarix/accounting/R.java"
awk '/static final class/ {type=$5} /public static int/ {sub(";", "", $6); print "int", type, $4, $6}' \
  src/main/java/com/lorsarix/accounting/R.java | while read -r line; do
  grep -qx "$line" "$t/aapt/R.txt" || { echo "R.java differs from aapt: $line" >&2; exit 1; }
done

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.lorsarix.accounting
EOF
