#!/usr/bin/env bash
# Called by exec-maven-plugin (phase generate-sources), after maven-dependency-plugin
# copied every AAR to target/aar-files. It
#   1. unpacks each AAR to target/aar/<name>/ and its classes.jar (+ libs/*.jar) into
#      target/classes, which is on javac's and surefire's class path;
#   2. compiles src/main/res + every AAR's res/ with aapt into target/resources.ap_
#      and writes R.java for the app package, the extra packages below and every
#      AAR package that has symbols (non-empty R.txt) to target/generated-sources/r.
# Needs: apt-get install aapt android-framework-res unzip
set -euo pipefail
cd "$(dirname "$0")"

# R classes wanted beside the manifest's package (modules that share the app's resources)
EXTRA_PACKAGES="com.nd.sdp.live:com.nd.pbl.startup"

FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
T=target
GEN=$T/generated-sources/r

for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "build-res.sh: $tool missing (apt-get install aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f $FRAMEWORK_RES ] || { echo "build-res.sh: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

rm -rf $T/aar "$GEN"
mkdir -p $T/aar "$GEN" $T/classes

res_dirs=()
pkgs=$EXTRA_PACKAGES
for aar in $T/aar-files/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
  done
  [ -d "$d/res" ] && res_dirs+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    case ":$pkgs:" in *":$pkg:"*) ;; *) pkgs="$pkgs:$pkg" ;; esac
  fi
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)

# -S order = precedence (first wins): the app's res, then the libraries'
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_dirs[@]}" \
  "${assets[@]}" \
  -I $FRAMEWORK_RES \
  --extra-packages "$pkgs" \
  -J "$GEN" \
  --output-text-symbols $T \
  -F $T/resources.ap_
