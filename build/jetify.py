#!/usr/bin/env python3
"""Points a jar's classes that were built against the support library at their androidx names
(what Android's Jetifier does): rewrites the class names in each class file's constant pool and
writes the classes into the given folder. With --lower, classes of version 51 (Java 7) are written as
version 50: a served jar built without stack map frames then passes the JVM's verifier, which infers
them for version 50 (WeChat's opensdk). Usage: jetify.py [--lower] JAR OUTDIR"""
import struct, sys, zipfile, os

MAP = [(b'android/support/v4/app/', b'androidx/fragment/app/'),
       (b'android/support/media/ExifInterface', b'androidx/exifinterface/media/ExifInterface'),
       (b'android/support/annotation/', b'androidx/annotation/')]

def rewrite(data):
    out = bytearray(data[:10])
    count = struct.unpack('>H', data[8:10])[0]
    i, n = 10, 1
    while n < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack('>H', data[i + 1:i + 3])[0]
            s = data[i + 3:i + 3 + length]
            for old, new in MAP:
                s = s.replace(old, new)
            out += bytes([1]) + struct.pack('>H', len(s)) + s
            i += 3 + length
        else:
            size = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}[tag]
            out += data[i:i + 1 + size]
            i += 1 + size
            if tag in (5, 6):
                n += 1
        n += 1
    return bytes(out + data[i:])

lower = sys.argv[1] == '--lower'
jar, outdir = sys.argv[1 + lower], sys.argv[2 + lower]
with zipfile.ZipFile(jar) as z:
    for name in z.namelist():
        if not name.endswith('.class'):
            continue
        data = z.read(name)
        if lower and data[6:8] == b'\x00\x33':
            data = data[:6] + b'\x00\x32' + data[8:]
        path = os.path.join(outdir, name)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'wb') as f:
            f.write(rewrite(data) if any(old in data for old, _ in MAP) else data)
