#!/usr/bin/env bash
# Unpack AARs, put their classes into target/classes, and compile app + AAR resources with
# Debian's aapt (v1) into R.java (app package + every library package) and a resources apk for Robolectric.
# usage: aapt.sh <basedir> <builddir> <app-package> [extra:packages:for:R]
set -euo pipefail
base=$1; out=$2; pkg=$3; more=${4:-}
framework=/usr/share/android-framework-res/framework-res.apk
aars="$out/aars"
gen="$out/generated-sources/r"
classes="$out/classes"
rm -rf "$aars" "$gen"; mkdir -p "$aars" "$gen" "$classes"

for f in "$out"/aar-files/*.aar; do
  d="$aars/$(basename "$f" .aar)"
  unzip -qo "$f" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then
      rc=0; unzip -qo "$j" -d "$classes" -x 'META-INF/*' >/dev/null 2>&1 || rc=$?
      [ "$rc" -eq 0 ] || [ "$rc" -eq 11 ]   # 11 = nothing matched the exclude pattern
    fi
  done
done

# AAPT2-era XML that aapt v1 rejects, rewritten in the unpacked copies:
#  <id name="x"/>  ->  <item type="id" name="x"/>
#  <attr format="dimension" name="android:translationX"/>  ->  <attr name="android:translationX"/>
find "$aars" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i \
  -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
  -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g'

# aapt v1 resolves no forward @id/ reference inside a layout (pictureselector has some): declare them all
find "$aars" -path '*/res/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'

# the app res (data-binding layouts are written in their plain form) comes first and wins
res_args=(-S "$base/src/main/res")
pkgs=()
for d in "$aars"/*; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    if [ -n "$p" ] && [ "$p" != "$pkg" ]; then pkgs+=("$p"); fi
  fi
done
if [ -n "$more" ]; then IFS=: read -r -a morearr <<< "$more"; pkgs+=("${morearr[@]}"); fi
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  "${res_args[@]}" "${asset_args[@]}" \
  --extra-packages "$extra" \
  -J "$gen" \
  -F "$out/resources.ap_"
