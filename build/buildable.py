#!/usr/bin/env python3
"""Finds the sources that compile today, and writes the pom's exclude list for the rest.

A file is buildable when it compiles with only other buildable files beside it (javac without a
source path, so that a file that names an excluded one fails too). It runs aapt first (mvn generate-sources): python3 build/buildable.py [--write-pom]
"""
import os, re, subprocess, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, "src/main/java")
os.chdir(ROOT)
subprocess.run(["mvn", "-B", "-q", "-o", "-Pall", "generate-sources"], check=True)
def classpath(scope):
    path = tempfile.mktemp()
    subprocess.run(["mvn", "-B", "-q", "-o", "dependency:build-classpath", "-Dmdep.outputFile=" + path,
                    "-Dmdep.includeScope=" + scope], check=True)
    return open(path).read().strip()
cp = "target/classes:" + classpath("compile")
STUBS = os.path.join(ROOT, "stubs/java")
extra = [os.path.join(d, f) for d, _, fs in os.walk("target/generated-sources/r") for f in fs if f.endswith(".java")]
files = sorted(os.path.join(d, f) for r in (SRC, STUBS) for d, _, fs in os.walk(r) for f in fs if f.endswith(".java"))
def fixed_point(files, cp, out):
    """The files that compile with only each other (and cp) beside them."""
    left = set(files)
    while left:
        with open(os.path.join(out, "args"), "w") as f:
            f.write("\n".join(sorted(left) + extra))
        r = subprocess.run(["javac", "-d", out, "-cp", cp, "-sourcepath", out, "-proc:none", "-nowarn",
                            "-source", "8", "-target", "8", "-Xmaxerrs", "1000000", "-XDshould-stop.ifError=FLOW",
                            "@" + os.path.join(out, "args")], stderr=subprocess.PIPE, text=True)
        bad = {os.path.abspath(m) for m in re.findall(r"^(/\S+?\.java):\d+: error", r.stderr, re.M)}
        bad |= {os.path.join(ROOT, m) for m in re.findall(r"^(\S+?\.java):\d+: error", r.stderr, re.M)}
        bad &= left
        print(f"{len(left)} files, {len(bad)} with errors", file=sys.stderr)
        if not bad:
            if r.returncode != 0:
                sys.exit(r.stderr[-3000:])
            break
        left -= bad
    return left

out = tempfile.mkdtemp()
left = fixed_point(files, cp, out)
# Tests and the start compile against the buildable main classes; those that can't are excluded.
tcp = classpath("test")
tests = sorted(os.path.join(d, f) for r in ("src/test/java", "start/java") for d, _, fs in os.walk(os.path.join(ROOT, r))
               for f in fs if f.endswith(".java"))
extra = []
tleft = fixed_point(tests, f"{out}:target/test-classes:target/classes:{tcp}", tempfile.mkdtemp()) if tests else set()
test_patterns = [os.path.relpath(p, os.path.join(ROOT, "start/java" if "/start/java/" in p else "src/test/java"))
                 for p in tests if p not in tleft]

# Exclude whole packages (folders) where no file of the subtree builds, else single files.
excluded = set(files) - left
def rel(p): return os.path.relpath(p, STUBS if p.startswith(STUBS) else SRC)
patterns = []
leftrel = {rel(p) for p in left}
def walk(d):
    fs = [p for p in files if p.startswith(d + "/")]
    if fs and not any(r.startswith(rel(d) + "/") for r in leftrel):
        patterns.append(rel(d) + "/**"); return
    for p in sorted(p for p in fs if os.path.dirname(p) == d and p in excluded):
        patterns.append(rel(p))
    for sub in sorted({os.path.join(d, os.path.relpath(p, d).split("/")[0]) for p in fs if os.path.dirname(p) != d}):
        walk(sub)
walk(SRC + "/com")
for top in sorted(os.listdir(STUBS)) if os.path.isdir(STUBS) else []:
    if os.path.isdir(os.path.join(STUBS, top)): walk(os.path.join(STUBS, top))
print(f"buildable: {len(left)} of {len(files)}; {len(patterns)} exclude patterns; tests excluded: {test_patterns}", file=sys.stderr)
if "--write-pom" in sys.argv:
    pom = open("pom.xml").read()
    block = "\n".join(f"            <exclude>{p}</exclude>" for p in patterns)
    pom = re.sub(r"(<excludes combine.self=\"override\">\n).*?(\n *</excludes>)",
                 lambda m: m.group(1) + block + m.group(2), pom, count=1, flags=re.S)
    block = "\n".join(f"            <testExclude>{p}</testExclude>" for p in test_patterns)
    pom = re.sub(r"(<testExcludes>\n).*?(\n *</testExcludes>)",
                 lambda m: m.group(1) + block + m.group(2), pom, count=1, flags=re.S)
    open("pom.xml", "w").write(pom)
else:
    print("\n".join(patterns))
