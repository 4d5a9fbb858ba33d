#!/usr/bin/env bash
# Puts the AAR libraries on the class path and runs Debian's aapt: R classes and the compiled
# resources (target/resources.ap_) that Robolectric reads. Maven calls it in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/unpacked $T/generated-sources/aapt $T/ids
mkdir -p $T/unpacked $T/classes $T/test-classes/com/android/tools $T/generated-sources/aapt $T/ids/values

unpack() { # aar, folder that gets its classes
  local d=$T/unpacked/$(basename "$1" .aar)
  unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*' 2> /dev/null
  done
  echo "$d"
}

res=() packages=() ids=()
for a in $T/aar/*.aar; do
  d=$(unpack "$a" $T/classes)
  if [ -d "$d/res" ]; then
    # aapt 1 reads neither resources for API 30 and above nor some newer value forms
    find "$d/res" -maxdepth 1 -type d -regex '.*-v[3-9][0-9].*' -exec rm -rf {} +
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    ids+=("$d/R.txt")
  fi
done
for a in $T/aar-test/*.aar; do unpack "$a" $T/test-classes > /dev/null; done

{
  echo '<resources>'
  cat "${ids[@]}" | awk '$1 == "int" && $2 == "id" { print "  <item type=\"id\" name=\"" $3 "\"/>" }' | sort -u
  echo '</resources>'
} > $T/ids/values/ids.xml

# The first -S wins: the app, then material, appcompat, then the rest.
ordered=(-S src/main/res)
for want in material appcompat-1; do
  for ((i = 1; i < ${#res[@]}; i += 2)); do
    case "${res[i]}" in *"/$want"*) ordered+=(-S "${res[i]}"); res[i]=;; esac
  done
done
for ((i = 1; i < ${#res[@]}; i += 2)); do [ -n "${res[i]}" ] && ordered+=(-S "${res[i]}"); done

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  "${ordered[@]}" -S $T/ids -J $T/generated-sources/aapt \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=solmenia.app.translatez
PROPS
