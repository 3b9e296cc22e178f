#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (see pom.xml):
#  1. stages src/main/java less the files named in stay-out.txt, and stubs/*/ (less api-server), into target/staged,
#     so that neither compiler can reach a file that stays out;
#  2. unpacks each AAR (listed by maven-dependency-plugin in target/aars.list) and puts its classes into
#     target/classes, where both compilers and the tests find them;
#  3. runs Debian's aapt over the app's and the AARs' resources: R classes for the app and for each
#     library package, and the packaged resources (target/resources.ap_) that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FIRST_COMMIT_FILES=2069

# 1. staging
rm -rf "$T/staged"
mkdir -p "$T/staged/java" "$T/staged/stubs" "$T/classes"
{ grep -v '^\s*#' stay-out.txt || true; } | sed 's/\s*#.*//; /^\s*$/d' | sort -u > "$T/stay-out.list"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort) > "$T/all-sources.list"
grep -vxFf "$T/stay-out.list" "$T/all-sources.list" > "$T/staged-sources.list" || true
tar -C src/main/java -cf - -T "$T/staged-sources.list" | tar -C "$T/staged/java" -xf -
for d in stubs/*/; do
  [ "$d" = stubs/api-server/ ] && continue  # the REST server stand-in is a program of its own (build/start.sh)
  [ -d "$d" ] && cp -r "$d". "$T/staged/stubs/"
done
first=$(git rev-list --max-parents=0 HEAD 2>/dev/null | tail -1)
if [ -n "$first" ]; then
  # a first-commit file that was renamed or moved counts under its present path
  { git ls-tree -r --name-only "$first" -- src/main/java
    git diff -B -M30% -l10000 --name-status --diff-filter=R "$first" HEAD -- src/main/java | cut -f3
  } | sed 's#^src/main/java/##' | sort -u > "$T/first-commit.list"
  n=$(comm -12 "$T/first-commit.list" "$T/staged-sources.list" | wc -l)
else  # a clone without history: the files the list names are all taken as first-commit files
  n=$((FIRST_COMMIT_FILES - $(wc -l < "$T/stay-out.list")))
fi
echo "$n of $FIRST_COMMIT_FILES first-commit source files compiled"

# 2. the AARs' classes (their paths listed by maven-dependency-plugin in target/aars.list)
current=()
for aar in $(tr ';' '\n' < "$T/aars.list" | grep '\.aar$'); do
  current+=("$T/aars/$(basename "$aar" .aar)/")
  dir="$T/aars/$(basename "$aar" .aar)"
  [ -d "$dir" ] && [ "$dir" -nt "$aar" ] && continue
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
  for jar in $(find "$dir" -name '*.jar' | sort); do
    unzip -qo "$jar" -x 'META-INF/*' -d "$T/classes" 2>/dev/null || [ $? -eq 11 ]  # 11: no META-INF to leave out
    # Kotlin finds a library's top-level functions (viewModelScope, Color(Long), ...) through its
    # META-INF/*.kotlin_module, so those come along.
    unzip -qo "$jar" 'META-INF/*.kotlin_module' -d "$T/classes" 2>/dev/null || true
  done
done

# 3. resources
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
RES="$T/aar-res"
rm -rf "$RES"; mkdir -p "$RES" "$T/generated-sources/r"
args=(); pkgs=()
for dir in "${current[@]}"; do
  name=$(basename "$dir")
  [ -f "$dir/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    cp -r "$dir/res" "$RES/$name"
    # This aapt predates <id name=.../> in values files and the API 31 attribute android:lStar,
    find "$RES/$name" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    find "$RES/$name" -name '*.xml' -exec sed -i -E '/android:lStar/d' {} +
    # nor the framework's resources past API 29 that the -v30 and later folders name,
    find "$RES/$name" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\)\(-.*\)?' -exec rm -rf {} +
    # nor a fraction given as a dimension,
    find "$RES/$name" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    # nor a format given again on a framework attribute inside a declare-styleable.
    find "$RES/$name" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<attr format="[^"]*" name="android:#<attr name="android:#g; s#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
    args+=(-S "$RES/$name")
  fi
done
# nor two libraries that define one attribute (exoplayer's and media3's players): the first stays.
python3 - "${args[@]/#-S/}" <<'PY'
import glob, sys, xml.etree.ElementTree as ET
seen = set()
for d in [a for a in sys.argv[1:] if a]:
    for f in sorted(glob.glob(d + '/values/*.xml')):
        tree = ET.parse(f); changed = False
        for el in list(tree.getroot()):
            attrs = [el] if el.tag == 'attr' else el.findall('attr') if el.tag == 'declare-styleable' else []
            for a in attrs:
                name = a.get('name', '')
                if name.startswith('android:') or (a is not el and not a.get('format') and not len(a)):
                    continue
                if name not in seen:
                    seen.add(name)
                elif a is el:
                    tree.getroot().remove(el); changed = True
                else:
                    a.attrib.pop('format', None); a[:] = []; changed = True
        if changed:
            tree.write(f, encoding='utf-8', xml_declaration=True)
PY
# nor an @id/ that a layout names before the layout that gives it @+id/.
mkdir -p "$RES/ids/values"
{ echo '<resources>'
  grep -rhoE '"@id/[A-Za-z0-9_]+"' src/main/res "$RES" | sed -E 's#"@id/([^"]*)"#\1#' | sort -u |
    sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$RES/ids/values/ids.xml"
args+=(-S "$RES/ids")
# and R classes for the packages of the app's own modules whose code names their R (build/module-packages.txt).
[ -f build/module-packages.txt ] && while read -r pkg; do pkgs+=("$pkg"); done < <(sed 's/\s*#.*//; /^\s*$/d' build/module-packages.txt)
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx 'com.daltavex.video_public' | sort -u | paste -sd: -)
# and the app's assets (src/main/assets), when it has any.
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  ${extra:+--extra-packages "$extra"}
# androidx.core reads android:lStar (API 31, 0x01010647) through ColorStateListItem: back into each R at its sorted place.
find "$T/generated-sources/r" -name R.java -exec perl -0pi -e 'my $p; !/0x01010647/ and s#(ColorStateListItem = \{\s*)([^}]*?)(\s*\})#my ($h, $t) = ($1, $3); my @v = sort { hex($a) <=> hex($b) } split(/,\s*/, $2), "0x01010647"; ($p) = grep { $v[$_] eq "0x01010647" } 0..@v-1; $h.join(", ", @v).$t#e and s#(int ColorStateListItem_\w+ = )(\d+)#$1.($2 >= $p ? $2 + 1 : $2)#ge and s#\n(\s*)(public static final int ColorStateListItem_android_color)#\n$1public static final int ColorStateListItem_android_lStar = $p;\n$1$2#' {} +
