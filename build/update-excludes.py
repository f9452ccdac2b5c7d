#!/usr/bin/env python3
"""Rewrites the compiler excludes in pom.xml: every source file that does not yet compile.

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
gen = [os.path.join(d, f) for d, _, fs in os.walk("target/generated-sources/r") for f in fs]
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
pom = re.sub(r"(<!-- EXCLUDES-BEGIN -->\n).*?(\s*<!-- EXCLUDES-END -->)",
             lambda m: m.group(1) + lines.rstrip("\n") + m.group(2), pom, flags=re.S)
open("pom.xml", "w").write(pom)
print(f"{len(cur)} files compile, {len(excluded)} excluded")
