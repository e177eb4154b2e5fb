#!/usr/bin/env bash
# Compile Android resources with Debian's aapt (apt-get install aapt android-framework-res unzip)
# and put the classes of every unpacked AAR on the class path.
# usage: aapt.sh <project basedir> <build dir>
set -euo pipefail
base=$1
out=$2
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
gen=$out/generated-sources/r
command -v aapt >/dev/null && [ -f "$framework" ] || {
  echo "aapt.sh: needs Debian's aapt and $framework: apt-get update && apt-get install -y aapt android-framework-res unzip" >&2
  exit 1
}
mkdir -p "$gen" "$out/classes" "$out/test-classes"

# the AARs that maven-dependency-plugin:copy-dependencies copied
for scope in main test; do
  for f in "$out"/aar-files/$scope/*.aar; do
    [ -f "$f" ] || continue
    d=$out/aar/$scope/$(basename "$f" .aar)
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$f" -d "$d"
  done
done

# classes.jar (and libs/*.jar) of each AAR: compile scope into target/classes, test scope into target/test-classes
unjar() { # <aar dir> <dest>
  local d=$1 dest=$2 j
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$dest"
  done
  return 0
}
for d in "$out"/aar/main/*/; do [ -d "$d" ] && unjar "$d" "$out/classes"; done
for d in "$out"/aar/test/*/; do [ -d "$d" ] && unjar "$d" "$out/test-classes"; done

# resources: the app's res first (it wins), then every AAR's res as an overlay
res=(-S "$base/src/main/res")
pkgs=()
for d in "$out"/aar/main/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then   # the library's code reads its own R class
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res[@]}" "${assets[@]}" \
  -I "$framework" \
  -J "$gen" \
  ${extra:+--extra-packages "$extra"} \
  -F "$out/resources.ap_"
