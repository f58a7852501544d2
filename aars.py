#!/usr/bin/env python3
"""Puts the AAR dependencies on the class path, as Maven does not: unzips each AAR's classes.jar
into the classes folder, and writes an R class in the package of each AAR with a non-empty R.txt.
Each 0x0 id of R.txt gets an id unique across all packages (0x7f, a byte per package, a counter).
Usage: aars.py <folder of the copied AARs> <classes folder> <folder for the R sources>"""
import io, re, sys, zipfile
from pathlib import Path

aars, classes, sources = map(Path, sys.argv[1:4])
for number, aar in enumerate(sorted(aars.glob('*.aar'))):
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        if 'classes.jar' in names:
            zipfile.ZipFile(io.BytesIO(z.read('classes.jar'))).extractall(classes)
        table = z.read('R.txt').decode() if 'R.txt' in names else ''
        if not table.strip():
            continue
        package = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode()).group(1)
    types, counter = {}, 0
    for line in table.splitlines():
        kind, type_name, name, value = line.split(' ', 3)
        if value == '0x0':
            value = hex(0x7f000000 | (number + 1) << 16 | counter)
            counter += 1
        types.setdefault(type_name, []).append(f'        public static {kind} {name} = {value};\n')
    out = sources / package.replace('.', '/') / 'R.java'
    out.parent.mkdir(parents=True, exist_ok=True)
    out.write_text(f'package {package};\n\npublic final class R {{\n' + ''.join(
        f'    public static final class {t} {{\n{"".join(lines)}    }}\n' for t, lines in types.items()) + '}\n')
