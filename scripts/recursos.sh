#!/bin/bash
# Android build steps that Maven has no plugin for here (run by the pom in generate-sources):
# unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes on the
# class path (target/classes; androidx.test monitor's on target/test-classes), links the app's and
# the libraries' resources with aapt2, writes every R class into target/generated-sources/r and
# Robolectric's com/android/tools/test_config.properties. See ../shared/android-build.md.
set -euo pipefail
cd "$(dirname "$0")/.."
raiz=$PWD
t=$raiz/target
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar" "$t/res" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/res" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"

zips=() paquetes=()
for f in "$t"/aars/*.aar; do
  n=$(basename "$f" .aar)
  d=$t/aar/$n
  unzip -qq -o "$f" -d "$d"
  destino=$t/classes
  [[ $n == monitor-* ]] && destino=$t/test-classes
  [[ -f $d/classes.jar ]] && unzip -qq -o "$d/classes.jar" -d "$destino"
  paquete=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # the committed src/main/java/androidx/recyclerview/R.java stands for that package's R
  [[ -n $paquete && $paquete != androidx.recyclerview ]] && paquetes+=("$paquete")
  [[ -d $d/res ]] || continue
  # aapt2 2.19 links against API 29: folders for API 31 and above name framework resources it lacks
  rm -rf "$d"/res/*-v3[1-9]
  # Material's <macro> items: their values go in place of each @macro/ reference
  python3 - "$d/res" <<'PY'
import re, sys, pathlib
res = pathlib.Path(sys.argv[1])
files = list(res.rglob('*.xml'))
macros = {}
for f in files:
    text = f.read_text(encoding='utf-8')
    found = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    if found:
        macros.update(found)
        f.write_text(re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text), encoding='utf-8')
if macros:
    for f in files:
        text = f.read_text(encoding='utf-8')
        new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], text)
        if new != text:
            f.write_text(new, encoding='utf-8')
PY
  # core's ColorStateListItem names android:lStar (API 31)
  [[ $paquete == androidx.core ]] && sed -i '/<attr name="android:lStar"\/>/d' "$d"/res/values/values.xml
  aapt2 compile --dir "$d/res" -o "$t/res/$n.zip"
  zips+=(-R "$t/res/$n.zip")
done

aapt2 compile --dir src/main/res -o "$t/res/app.zip"

# ids of the committed androidx/recyclerview/R.java, kept in the linked table
awk '/class [a-z]+ \{/ { tipo = $5 } /static final int [A-Za-z_]+ = [0-9]+;/ && tipo != "styleable" {
       gsub(";", "", $7); printf "com.ixdetix.listadelacompra:%s/%s = 0x%08x\n", tipo, $5, $7 }' \
  src/main/java/androidx/recyclerview/R.java > "$t/res/stable-ids.txt"

extra=$(printf '%s\n' "${paquetes[@]}" | sort -u | paste -sd:)
aapt2 link -o "$t/app.ap_" -I "$fw" --manifest src/main/AndroidManifest.xml \
  "${zips[@]}" -R "$t/res/app.zip" --auto-add-overlay --stable-ids "$t/res/stable-ids.txt" \
  --java "$t/generated-sources/r" --extra-packages "$extra"

# core's classes read R.styleable.ColorStateListItem_android_lStar, whose attr was taken out above
sed -i 's/^\(\s*\)public static final int ColorStateListItem_lStar=\([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar=\2;/' \
  "$t/generated-sources/r/androidx/core/R.java"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/app.ap_
android_merged_manifest=$raiz/src/main/AndroidManifest.xml
android_custom_package=com.ixdetix.listadelacompra
PROPS
