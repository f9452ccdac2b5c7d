#!/usr/bin/env python3
"""Rewrites the compiler excludes in pom.xml: every source file that does not yet compile, and
every test file that does not compile against what does (its screen is not in the build yet).

It runs `mvn generate-sources` first (which unpacks the AAR classes into a fresh target/classes and
makes R). It compiles the tree
without a source path, drops each file javac reports an error in, and repeats until the rest
compiles; the dropped files and the numbered copies (A.2.java) become the exclusion list.
"""
import os, re, subprocess, sys

root = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..")
os.chdir(root)
subprocess.run(["mvn", "-B", "-q", "generate-sources"], check=True, stdout=subprocess.DEVNULL)
subprocess.run(["mvn", "-B", "-q", "dependency:build-classpath", "-Dmdep.includeScope=compile",
                "-Dmdep.outputFile=target/cp.txt"], check=True, stdout=subprocess.DEVNULL)
jars = [j for j in open("target/cp.txt").read().strip().split(":") if j.endswith(".jar")]
cp = ":".join(jars + ["target/classes"])
src = "src/main/java/"
every = sorted(os.path.join(d, f) for d, _, fs in os.walk(src) for f in fs if f.endswith(".java"))
copies = [f for f in every if re.search(r"\.\d+\.java$", f)]
cur = [f for f in every if f not in copies]
gen = [os.path.join(d, f) for r in ("target/generated-sources/r", "stubs/src/main/java") for d, _, fs in os.walk(r)
       for f in fs if f.endswith(".java")]
while True:
    with open("target/compile-args", "w") as a:
        a.write("\n".join(cur + gen))
    r = subprocess.run(["javac", "-nowarn", "-Xmaxerrs", "100000", "-proc:none", "-implicit:none",
                        "-sourcepath", "", "-d", "target/compile-check", "-cp", cp, "--release", "17",
                        "@target/compile-args"], capture_output=True, text=True)
    bad = {m.group(1) for m in re.finditer(r"^(src/main/java/\S+?\.java):\d+: error", r.stderr, re.M)}
    if not bad:
        if r.returncode:
            sys.exit(r.stderr[-4000:])
        break
    cur = [f for f in cur if f not in bad]
excluded = sorted(set(every) - set(cur))
pom = open("pom.xml").read()
lines = "".join(f"            <exclude>{f[len(src):]}</exclude>\n" for f in excluded)
pom = re.sub(r"(<!-- EXCLUDES-BEGIN -->\n).*?(<!-- EXCLUDES-END -->)",
             lambda m: m.group(1) + lines + "            " + m.group(2), pom, flags=re.S)
open("pom.xml", "w").write(pom)
print(f"{len(cur)} files compile, {len(excluded)} excluded")

# Tests: compile the main set as now excluded, then drop each test file that does not compile.
subprocess.run(["mvn", "-B", "-q", "compile", "-Dmdep.skip"], check=True, stdout=subprocess.DEVNULL)
subprocess.run(["mvn", "-B", "-q", "dependency:build-classpath", "-Dmdep.outputFile=target/test-cp.txt"],
               check=True, stdout=subprocess.DEVNULL)
tcp = ":".join([j for j in open("target/test-cp.txt").read().strip().split(":") if j.endswith(".jar")]
               + ["target/classes"])
roots = ["src/test/java/", "stubs/src/test/java/"]
tests = sorted(os.path.join(d, f) for r in roots for d, _, fs in os.walk(r) for f in fs if f.endswith(".java"))
tcur = list(tests)
while tcur:
    with open("target/test-compile-args", "w") as a:
        a.write("\n".join(tcur))
    r = subprocess.run(["javac", "-nowarn", "-Xmaxerrs", "100000", "-proc:none", "-implicit:none",
                        "-sourcepath", "", "-d", "target/test-compile-check", "-cp", tcp, "--release", "17",
                        "@target/test-compile-args"], capture_output=True, text=True)
    bad = {m.group(1) for m in re.finditer(r"^(\S+?\.java):\d+: error", r.stderr, re.M)}
    if not bad:
        if r.returncode:
            sys.exit(r.stderr[-4000:])
        break
    tcur = [f for f in tcur if f not in bad]
texcluded = [next(f[len(r):] for r in roots if f.startswith(r)) for f in tests if f not in tcur]
pom = open("pom.xml").read()
lines = "".join(f"            <testExclude>{f}</testExclude>\n" for f in texcluded)
pom = re.sub(r"(<!-- TEST-EXCLUDES-BEGIN -->\n).*?(<!-- TEST-EXCLUDES-END -->)",
             lambda m: m.group(1) + lines + "            " + m.group(2), pom, flags=re.S)
open("pom.xml", "w").write(pom)
print(f"{len(tcur)} test files compile, {len(texcluded)} wait for their screens")
