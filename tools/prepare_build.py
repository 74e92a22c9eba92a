#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Makes target/filtered-src: a tree of links to the first commit's sources under src/main/java, less
   each file or folder that excluded-sources.txt names, so that both compilers see the same set.
2. Unpacks every AAR that Maven copied to target/aar-files, puts its classes on the class path (target/classes),
   and gathers their resource folders and packages. The plain jars in target/jar-files (commonmark, which the
   first commit's org.commonmark sources partly replace) are unpacked there the same way. A library class whose
   source the build holds (same fully qualified name, in src/main/java or stubs/) is left out when unpacking:
   the compilers write the build's copy to target/classes and it is the only one on the class path.
3. Runs aapt over src/main/res and those resources, against Debian's framework-res.apk: one resource
   table (target/resources.ap_, with the app's and the AARs' assets) and an R class for the app, each
   AAR and each package whose R the code imports.
4. Writes the test config that tells Robolectric where the manifest and resources are.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
SRC = os.path.join(ROOT, "src", "main", "java")
STUBS = os.path.join(ROOT, "stubs")
FILTERED = os.path.join(TARGET, "filtered-src")
AAR_FILES = os.path.join(TARGET, "aar-files")
AARS = os.path.join(TARGET, "aar")
JAR_FILES = os.path.join(TARGET, "jar-files")
AAR_RES = os.path.join(TARGET, "aar-res")
CLASSES = os.path.join(TARGET, "classes")
GEN_R = os.path.join(TARGET, "generated-sources", "r")
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
RES = os.path.join(ROOT, "src", "main", "res")
ASSETS = os.path.join(ROOT, "src", "main", "assets")
MERGED_ASSETS = os.path.join(TARGET, "merged-assets")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.aliyun.tongyi"


def excluded():
    files, folders = set(), []
    with open(os.path.join(ROOT, "excluded-sources.txt"), encoding="utf-8") as f:
        for line in f:
            path = line.split("#", 1)[0].strip()
            if not path:
                continue
            (folders.append(path) if path.endswith("/") else files.add(path))
    return files, tuple(folders)


def link_sources():
    files, folders = excluded()
    wanted = set()
    for dp, _, fns in os.walk(SRC):
        for fn in fns:
            rel = os.path.relpath(os.path.join(dp, fn), ROOT)
            if fn.endswith((".java", ".kt")) and rel not in files and not rel.startswith(folders):
                wanted.add(os.path.relpath(os.path.join(dp, fn), SRC))
    for dp, _, fns in os.walk(FILTERED):
        for fn in fns:
            rel = os.path.relpath(os.path.join(dp, fn), FILTERED)
            if rel not in wanted:
                os.remove(os.path.join(dp, fn))
    for rel in wanted:
        dst = os.path.join(FILTERED, rel)
        if not os.path.lexists(dst):
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            os.symlink(os.path.join(SRC, rel), dst)
    return wanted


def package_of(manifest):
    m = re.search(r'package="([\w.]+)"', open(manifest, encoding="utf-8").read())
    return m.group(1) if m else None


# Resource folders that aapt 1 against the API 29 framework can't read: newer qualifiers.
NEW_QUALIFIER = re.compile(r"-v(3[0-9])\b")
# Framework attributes newer than API 29, which the AARs' resources name.
NEW_ATTRS = re.compile(r'android:(lStar|fontVariationSettings|windowLayoutInDisplayCutoutMode|'
                       r'dialogCornerRadius|textFontWeight|fontProviderSystemFontFamily)\b')


MACRO_REF = re.compile(r'@macro/([\w.]+)')
MACRO = re.compile(r'<macro name="([\w.]+)">([^<]*)</macro>')


def copy_res(src, dst):
    """Copies an AAR's res folder in the form that aapt 1 reads against API 29: newer qualifiers and
    framework attributes left out, <macro> values put in where they are used, <id> as <item type="id">, ids
    named ahead of their view declared there."""
    macros = {}
    for dp, _, fns in os.walk(src):
        for fn in fns:
            if os.path.basename(dp).startswith("values") and fn.endswith(".xml"):
                macros.update(MACRO.findall(open(os.path.join(dp, fn), encoding="utf-8").read()))

    def expand(m):
        value = macros[m.group(1)].strip()
        return MACRO_REF.sub(expand, value) if value.startswith("@macro/") else value
    for dp, _, fns in os.walk(src):
        rel = os.path.relpath(dp, src)
        if NEW_QUALIFIER.search(rel):
            continue
        for fn in fns:
            out = os.path.join(dst, rel, fn)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if fn.endswith(".xml"):
                text = open(os.path.join(dp, fn), encoding="utf-8").read()
                text = MACRO.sub("", text)
                text = MACRO_REF.sub(expand, text)
                text = re.sub(r'<id name=', '<item type="id" name=', text)
                text = re.sub(r'<dimen name="([\w.]+)">([\d.]+%)</dimen>',
                              r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
                text = text.replace('"@id/', '"@+id/') if not rel.startswith("values") else text
                text = re.sub(r'<attr format="[^"]*" name="(android:\w+)"', r'<attr name="\1"', text)
                text = re.sub(r'\s*<attr name="android:(?:lStar)"\s*/>', "", text)
                text = re.sub(r'\s*<item name="android:(?:lStar)">[^<]*</item>', "", text)
                text = re.sub(r'\s*android:lStar="[^"]*"', "", text)
                open(out, "w", encoding="utf-8").write(text)
            else:
                shutil.copyfile(os.path.join(dp, fn), out)


def shadowed_classes(wanted):
    """Class names (path less .class) that the build's own sources or stubs/ define: a library's copy is not
    unpacked."""
    names = {os.path.splitext(rel)[0] for rel in wanted}
    for dp, _, fns in os.walk(STUBS):
        names.update(os.path.splitext(os.path.relpath(os.path.join(dp, fn), STUBS))[0]
                     for fn in fns if fn.endswith((".java", ".kt")))
    return names


def shadowed_entries(jars, shadowed):
    """The class entries of the jars that shadowed names (nested classes too): left out when unpacking."""
    out = []
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                out += [e for e in z.namelist() if e.endswith(".class") and e[:-6].split("$", 1)[0] in shadowed]
    return "\n".join(sorted(out))


def extract_classes(jar, shadowed):
    """Unpacks a jar into target/classes, less the classes (and their nested classes) named in shadowed; a copy of
    those that an earlier unpacking left there is removed (the compilers write the build's own)."""
    with zipfile.ZipFile(jar) as z:
        for entry in z.namelist():
            if entry.endswith(".class") and entry[:-6].split("$", 1)[0] in shadowed:
                if os.path.exists(os.path.join(CLASSES, entry)):
                    os.remove(os.path.join(CLASSES, entry))
        for entry in z.namelist():
            if not (entry.endswith(".class") and entry[:-6].split("$", 1)[0] in shadowed):
                z.extract(entry, CLASSES)


def unpack_jars(shadowed):
    if not os.path.isdir(JAR_FILES):
        return
    stamp_dir = os.path.join(TARGET, "jar-stamps")
    os.makedirs(stamp_dir, exist_ok=True)
    for file in sorted(os.listdir(JAR_FILES)):
        jar = os.path.join(JAR_FILES, file)
        stamp = os.path.join(stamp_dir, file)
        left_out = shadowed_entries([jar], shadowed)
        if not os.path.exists(stamp) or open(stamp).read() != left_out:
            extract_classes(jar, shadowed)
            open(stamp, "w").write(left_out)


def unpack_aars(shadowed):
    res_dirs, packages = [], []
    stamp_dir = os.path.join(TARGET, "aar-stamps")
    os.makedirs(stamp_dir, exist_ok=True)
    os.makedirs(CLASSES, exist_ok=True)
    for file in sorted(os.listdir(AAR_FILES)):
        name = file[:-4]
        aar = os.path.join(AARS, name)
        if not os.path.isdir(aar):
            with zipfile.ZipFile(os.path.join(AAR_FILES, file)) as z:
                z.extractall(aar)
        man = os.path.join(aar, "AndroidManifest.xml")
        if os.path.exists(man):
            pkg = package_of(man)
            if pkg:
                packages.append(pkg)
        stamp = os.path.join(stamp_dir, name)
        jars = [os.path.join(aar, "classes.jar")]
        libs = os.path.join(aar, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
        left_out = shadowed_entries(jars, shadowed)
        if (not os.path.exists(stamp) or not os.path.isdir(os.path.join(CLASSES, "META-INF"))
                or open(stamp).read() != left_out):
            for jar in jars:
                if os.path.exists(jar):
                    extract_classes(jar, shadowed)
            if os.path.isdir(os.path.join(aar, "res")):
                shutil.rmtree(os.path.join(AAR_RES, name), ignore_errors=True)
                copy_res(os.path.join(aar, "res"), os.path.join(AAR_RES, name))
            open(stamp, "w").write(left_out)
        if os.path.isdir(os.path.join(AAR_RES, name)) and os.listdir(os.path.join(AAR_RES, name)):
            res_dirs.append(os.path.join(AAR_RES, name))
    return res_dirs, packages


def imported_r_packages(wanted):
    found = set()
    pat = re.compile(r"^import\s+([\w.]+)\.R(?:\s*;|\s*$|\.)", re.M)
    for rel in wanted:
        text = open(os.path.join(SRC, rel), encoding="utf-8", errors="replace").read()
        found.update(pat.findall(text))
    return found


def run_aapt(res_dirs, packages):
    os.makedirs(GEN_R, exist_ok=True)
    extra = sorted(set(packages) - {APP_PACKAGE})
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", MANIFEST, "-I", FRAMEWORK, "-J", GEN_R, "-F", os.path.join(TARGET, "resources.ap_"),
           "-S", RES]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-A", merge_assets()]
    if extra:
        cmd += ["--extra-packages", ":".join(extra)]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit("aapt failed")
    add_dropped_styleable_fields()


def add_dropped_styleable_fields():
    """copy_res drops android:lStar, which API 29 lacks, from the AARs' styleables, but their classes
    still read R.styleable.X_android_lStar: give that field the index of the styleable's own lStar
    attribute, the value that the AARs fall back to below API 31."""
    own = re.compile(r"public static (?:final )?int (\w+)_lStar\s*=\s*(\d+);")
    for dp, _, fns in os.walk(GEN_R):
        for fn in fns:
            if fn != "R.java":
                continue
            path = os.path.join(dp, fn)
            text = open(path, encoding="utf-8").read()
            extra = "".join(f"        public static final int {name}_android_lStar = {index};\n"
                            for name, index in own.findall(text) if f"{name}_android_lStar" not in text)
            if extra:
                i = text.index("public static final class styleable {")
                j = text.index("\n", i) + 1
                open(path, "w", encoding="utf-8").write(text[:j] + extra + text[j:])


def merge_assets():
    """The app's assets with each AAR's (fonts of the formula renderer and the like); the app's win."""
    shutil.rmtree(MERGED_ASSETS, ignore_errors=True)
    os.makedirs(MERGED_ASSETS)
    for name in sorted(os.listdir(AARS)) if os.path.isdir(AARS) else []:
        if os.path.isdir(os.path.join(AARS, name, "assets")):
            shutil.copytree(os.path.join(AARS, name, "assets"), MERGED_ASSETS, dirs_exist_ok=True)
    if os.path.isdir(ASSETS):
        shutil.copytree(ASSETS, MERGED_ASSETS, dirs_exist_ok=True)
    return MERGED_ASSETS


def write_test_config():
    d = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={MANIFEST}\n")
        f.write(f"android_resource_apk={os.path.join(TARGET, 'resources.ap_')}\n")
        f.write(f"android_merged_assets={MERGED_ASSETS}\n")
        f.write(f"android_custom_package={APP_PACKAGE}\n")


def main():
    wanted = link_sources()
    shadowed = shadowed_classes(wanted)
    res_dirs, packages = unpack_aars(shadowed)
    unpack_jars(shadowed)
    run_aapt(res_dirs, packages + sorted(imported_r_packages(wanted)))
    write_test_config()


if __name__ == "__main__":
    main()
