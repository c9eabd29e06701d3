#!/usr/bin/env bash
# Android build steps that Maven has no plugin for. Needs bash, unzip and Debian's aapt + android-framework-res.
#   $1 = project basedir   $2 = build dir (target)   $3 = JDK home (its javac compiles the library R classes)
#   $4 = framework-res.apk (aapt -I)
# Inputs written by maven-dependency-plugin:build-classpath: $2/aar/main.list, $2/aar/test.list
#   (the AAR files of compile scope / of the other scopes, as a ':'-separated path list).
# 1. unzips every AAR into $2/aar/{main,test}/<file name>/ and its classes.jar (+ libs/*.jar) into
#    $2/aar-classes/{main,test}. kotlinc/kapt get that dir in their <classpath> (kotlin-maven-plugin drops its own
#    output dir, target/classes, from the class path).
# 2. aapt: $2/resources.ap_ = resource table + assets of the app and all AARs (read by Robolectric), and R.java for
#    every library package into $2/generated-sources/aapt; the R classes of AARs with a non-empty R.txt are compiled
#    into $2/aar-classes/{main,test}. The app's R.java is committed (fixed ids): aapt's copy is only compared with it.
# 3. copies $2/aar-classes/main into $2/classes and $2/aar-classes/test into $2/test-classes (for javac, surefire).
set -euo pipefail
BASE=$1; TARGET=$2; JDK=${3:-}; FRAMEWORK=${4:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
JAVAC=javac; [ -n "$JDK" ] && [ -x "$JDK/bin/javac" ] && JAVAC=$JDK/bin/javac
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }

# --- 1. unpack AARs ------------------------------------------------------------------------------
for scope in main test; do
  list=$TARGET/aar/$scope.list
  classes=$TARGET/aar-classes/$scope
  mkdir -p "$TARGET/aar/$scope"
  want=$( (tr ':' '\n' < "$list" 2>/dev/null || true) | grep '\.aar$' | sort -u || true)
  have=$(cat "$TARGET/aar/$scope.unpacked" 2>/dev/null || true)
  if [ "$want" != "$have" ]; then
    # AAR set changed (or first run): start over, including the output dirs the AAR classes were copied into
    rm -rf "$TARGET/aar/$scope" "$classes" "$TARGET/classes" "$TARGET/test-classes"
    mkdir -p "$TARGET/aar/$scope" "$classes"
    while IFS= read -r f; do
      [ -n "$f" ] || continue
      d=$TARGET/aar/$scope/$(basename "$f" .aar)
      mkdir -p "$d"; unzip -qo "$f" -d "$d"
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d "$classes"; fi
      done
    done <<< "$want"
    # kotlinc finds top-level functions through META-INF/*.kotlin_module: two AARs must not share a name
    dups=$(for j in "$TARGET/aar/$scope"/*/classes.jar; do unzip -Z1 "$j" 'META-INF/*.kotlin_module' 2>/dev/null || true; done | sort | uniq -d)
    if [ -n "$dups" ]; then echo "android-aars.sh: duplicate kotlin_module in $scope AARs: $dups" >&2; exit 1; fi
    printf '%s' "$want" > "$TARGET/aar/$scope.unpacked"
  fi
done

# --- 2. resources ---------------------------------------------------------------------------------
APP_PKG=$(pkg_of "$BASE/src/main/AndroidManifest.xml")
GEN=$TARGET/generated-sources/aapt
FILTERED=$TARGET/aar-res-filtered
rm -rf "$GEN" "$FILTERED"; mkdir -p "$GEN" "$FILTERED"
sargs=(); pkgs=(); declare -A rscope=()
for scope in main test; do
  for d in "$TARGET/aar/$scope"/*/; do
    d=${d%/}
    [ -f "$d/AndroidManifest.xml" ] || continue
    pkg=$(pkg_of "$d/AndroidManifest.xml")
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then
      pkgs+=("$pkg")
      if [ -s "$d/R.txt" ] && [ -z "${rscope[$pkg]:-}" ]; then rscope[$pkg]=$scope; fi
    fi
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
    res="$d/res"
    # aapt v1 with the API-29 framework-res.apk cannot read some library res; give it a rewritten copy:
    #  - android:lStar (API 31 attr)      -> line dropped
    #  - <id name="x"/> (aapt2 shorthand) -> <item name="x" type="id"/>
    if grep -rqsE 'android:lStar|<id name=' "$res"; then
      res="$FILTERED/$(basename "$d")"; cp -r "$d/res" "$res"
      grep -rlE 'android:lStar|<id name=' "$res" | xargs sed -i -e '/android:lStar/d' \
        -e 's|<id name="\([^"]*\)"[[:space:]]*/>|<item name="\1" type="id"/>|g'
    fi
    sargs+=(-S "$res")
  done
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")

"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${sargs[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" \
  --extra-packages "$extra" \
  -F "$TARGET/resources.ap_" -J "$GEN"

# aapt's R.java files are ~80% javadoc: strip it (javac and the checks below get ~2x faster)
find "$GEN" -name R.java -print0 | xargs -0 perl -0777 -pi -e 's{/\*.*?\*/}{}gs'

# the app's R.java is committed with fixed ids: fail if aapt assigned others
APP_R="$GEN/${APP_PKG//.//}/R.java"
COMMITTED="$BASE/src/main/java/${APP_PKG//.//}/R.java"
if [ -f "$COMMITTED" ]; then
  norm() { awk '/static final class/ {c=$5} /static final int / && !/\[\]/ {gsub(/[ ;]/,""); sub(/.*int/,""); print c"."$0}' "$1" | sort; }
  # the committed R.java also lists resources that nothing uses: compare only the names aapt produced
  diffs=$(comm -23 <(norm "$COMMITTED" | grep -F -f <(norm "$APP_R" | sed 's/=.*/=/')) <(norm "$APP_R") || true)
  if [ -n "$diffs" ]; then
    echo "android-aars.sh: these ids of the committed R.java differ from what aapt assigned:" >&2
    echo "$diffs" | head -20 >&2; exit 1
  fi
fi

# android:lStar was dropped from the res given to aapt, but androidx.core code reads
# R.styleable.ColorStateListItem_android_lStar: alias it to the app-namespace lStar (core's own fallback)
for r in $(grep -rl 'ColorStateListItem_lStar' "$GEN" --include=R.java || true); do
  if ! grep -q 'ColorStateListItem_android_lStar' "$r"; then
    sed -i 's|^\( *public static final int ColorStateListItem_lStar *= *[0-9]*;\)|\1\n        public static final int ColorStateListItem_android_lStar = ColorStateListItem_lStar;|' "$r"
  fi
done
# every styleable symbol in a library's R.txt must exist in the R class generated for its package
# (dropping attributes from the res above removes styleable entries; the library bytecode reads them)
# (all R classes aapt generated hold the same symbols, so one of them is read)
missing=""
have=$(grep -o 'public static final int\(\[\]\)\? [A-Za-z0-9_]*' "$APP_R" | awk '{print $NF}' | sort -u)
for scope in main test; do
  for d in "$TARGET/aar/$scope"/*/; do
    d=${d%/}; [ -s "$d/R.txt" ] || continue
    pkg=$(pkg_of "$d/AndroidManifest.xml")
    want=$(awk '$2 == "styleable" {print $3}' "$d/R.txt" | sort -u)
    m=$(comm -23 <(echo "$want") <(echo "$have") | tr '\n' ' ')
    if [ -n "${m// /}" ]; then missing+="$pkg: $m"$'\n'; fi
  done
done
if [ -n "$missing" ]; then echo "android-aars.sh: R symbols missing after aapt:" >&2; echo "$missing" >&2; exit 1; fi

# library R classes -> bytecode (only for AARs that have resources of their own, i.e. a non-empty R.txt)
for scope in main test; do
  files=()
  for pkg in "${!rscope[@]}"; do
    if [ "${rscope[$pkg]}" = $scope ]; then files+=("$GEN/${pkg//.//}/R.java"); fi
  done
  if [ ${#files[@]} -gt 0 ]; then
    "$JAVAC" -nowarn -encoding UTF-8 --release 17 -d "$TARGET/aar-classes/$scope" "${files[@]}"
  fi
done

# --- 3. javac and surefire read the AAR classes from the usual output dirs ---------------------------------
mkdir -p "$TARGET/classes" "$TARGET/test-classes"
cp -R "$TARGET/aar-classes/main/." "$TARGET/classes/"
cp -R "$TARGET/aar-classes/test/." "$TARGET/test-classes/"
echo "android-aars.sh: resources.ap_ built; R classes for ${#rscope[@]} of $(echo "$extra" | tr : '\n' | wc -l) library packages"
