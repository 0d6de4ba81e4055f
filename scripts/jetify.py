#!/usr/bin/env python3
"""Rewrites android.support type names to their androidx names in the class files under a folder.

Some served libraries (SmartRefreshLayout 2.1.0) were published against the support library and expect the
Android build to jetify them. Usage: jetify.py <jetifier-core jar> <classes folder>
The type map is jetifier-core's default.generated.config. Only CONSTANT_Utf8 entries change: the constant pool
is index-addressed, so the rest of each class file is copied as it is.
"""
import json, os, re, struct, sys, zipfile

jar, root = sys.argv[1], sys.argv[2]
with zipfile.ZipFile(jar) as z:
    text = z.read('default.generated.config').decode()
types = json.loads('\n'.join(l for l in text.splitlines() if not l.lstrip().startswith('#')))['map']['types']
name = re.compile(rb'android/support/[A-Za-z0-9_/$]+')


def mapped(m):
    outer, _, inner = m.group(0).decode().partition('$')
    new = types.get(outer)
    if new is None:
        return m.group(0)
    return (new + ('$' + inner if inner else '')).encode()


def rewrite(data):
    count = struct.unpack('>H', data[8:10])[0]
    out, pos, i = [data[:10]], 10, 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            size = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            value = name.sub(mapped, data[pos + 3:pos + 3 + size])
            out.append(bytes([1]) + struct.pack('>H', len(value)) + value)
            pos += 3 + size
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5,
                    19: 3, 20: 3}[tag]
            out.append(data[pos:pos + size])
            pos += size
        i += 2 if tag in (5, 6) else 1
    out.append(data[pos:])
    return b''.join(out)


for folder, _, files in os.walk(root):
    for f in files:
        if f.endswith('.class'):
            path = os.path.join(folder, f)
            data = open(path, 'rb').read()
            if b'android/support/' in data:
                open(path, 'wb').write(rewrite(data))
