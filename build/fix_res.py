"""Rewrites an AAR's values XML so that Debian's aapt v1 can link it: <id name="x"/> becomes
<item type="id" name="x"/>, and a framework attr used in a declare-styleable loses the format
that would define it a second time (aapt: 'Attribute "android:alpha" has already been defined')."""
import os, re, sys

root = sys.argv[1]
for d in os.listdir(root):
    if not d.startswith('values'):
        continue
    for f in os.listdir(os.path.join(root, d)):
        p = os.path.join(root, d, f)
        s = open(p, encoding='utf-8').read()
        t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', t)
        if t != s:
            open(p, 'w', encoding='utf-8').write(t)
