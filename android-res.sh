#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources); see pom.xml.
# Input:  target/aar/main/*.aar, target/aar/test/*.aar (copied there by maven-dependency-plugin),
#         the framework resources for aapt -I (Debian's android-framework-res: framework-res.apk, API 29),
#         src/main/AndroidManifest.xml, src/main/res, src/main/assets (optional).
# Output: AAR classes unzipped into target/classes (main AARs) and target/test-classes (test AARs),
#         target/generated-sources/r/**/R.java (the app's R, and a stub R per AAR package),
#         target/app-res.ap_ (compiled resources), and the Robolectric build-system config
#         target/test-classes/com/android/tools/test_config.properties.
set -euo pipefail
shopt -s nullglob
BASE=${1:?basedir}; T=${2:?target dir}; PKG=${3:?app package}; FW=${4:?framework resources for aapt -I}
SRC=$BASE/src/main

if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FW" ]; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
  else
    echo "android-res.sh: needs Debian's aapt, android-framework-res and unzip (apt-get install aapt android-framework-res unzip)" >&2; exit 1
  fi
fi

X=$T/aar/x; rm -rf "$X" "$T/generated-sources/r"; mkdir -p "$X" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
S=(); PKGS=(); A=()
for aar in "$T"/aar/main/*.aar; do
  d=$X/$(basename "$aar" .aar); mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do unzip -qo "$j" -d "$T/classes"; done
  p=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1); [ -n "$p" ] && PKGS+=("$p")
  # An AAR's assets are merged into the app's, as Android's build does (libphonenumber's metadata).
  [ -d "$d/assets" ] && A+=(-A "$d/assets")
  [ -d "$d/res" ] || continue
  # Rewrite what aapt2 (which built these AARs) accepts and Debian's aapt v1 does not:
  # <id name=x/> (savedstate 1.1.0, lifecycle 2.3.1), @id/ forward references (material 1.4.0 time picker),
  # android: attrs redeclared with a format (constraintlayout 2.x). Nothing needs an API > 29 framework.
  find "$d/res" -name '*.xml' -print0 | xargs -0 -r perl -0777 -i -pe '
    s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{="\@id/}{="\@+id/}g;
    s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g;
  '
  S+=(-S "$d/res")
done
for aar in "$T"/aar/test/*.aar; do
  d=$X/test-$(basename "$aar" .aar); mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do unzip -qo "$j" -d "$T/test-classes"; done
done

# Two first-commit files resolve R in their own package (app.rate.dialog, app.resources).
PKGS+=(app.rate.dialog app.resources)
[ -d "$SRC/assets" ] && A=(-A "$SRC/assets" "${A[@]}")
# The app's res/ comes first, so it wins over the libraries' res (the later -S are overlays).
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$SRC/AndroidManifest.xml" -I "$FW" -S "$SRC/res" "${S[@]}" "${A[@]}" \
  -J "$T/generated-sources/r" -F "$T/app-res.ap_"
# Each library needs its own R with the app's ids: a stub whose nested classes extend the app's
# (the JVM finds a static field in a superclass), so the ~7000 fields are compiled once.
R=$T/generated-sources/r/${PKG//.//}/R.java
perl -0777 -i -pe 's{/\*.*?\*/}{}gs; s{\n\s*\n}{\n}g; s{public static final class}{public static class}g' "$R"
TYPES=$(sed -n 's/^    public static class \([a-z_]*\) {$/\1/p' "$R")
for p in "${PKGS[@]}"; do
  mkdir -p "$T/generated-sources/r/${p//.//}"
  { echo "package $p;"; echo "public final class R {"
    for t in $TYPES; do echo "    public static final class $t extends $PKG.R.$t {}"; done; echo "}"
  } > "$T/generated-sources/r/${p//.//}/R.java"
done

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$SRC/AndroidManifest.xml
android_resource_apk=$T/app-res.ap_
android_custom_package=$PKG
EOF
