# Makes res/: strings, ids, public.xml (each resource pinned to its dungeon/R.java id), the data
# files in res/raw, and the list of placeholder images that MakeImages.java draws.
# Run from the project root: python3 tools/makeres.py && java tools/MakeImages.java
import os, re, struct, glob, math

R = open('src/main/java/net/galbetro/dungeon/R.java').read()
ids = {}
order = {}
for cls, body in re.findall(r'class (\w+) \{(.*?)\n    \}', R, re.S):
    order[cls] = []
    for n, v in re.findall(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+)', body):
        ids[(cls, n)] = v
        order[cls].append(n)

def esc(s):
    s = s.replace('&', '&amp;').replace('<', '&lt;').replace('>', '&gt;')
    return s.replace("'", "\\'").replace('"', '\\"')

# ---- strings
over = {}
for line in open('tools/strings_en.txt', encoding='utf-8'):
    if line.startswith('#') or '\t' not in line: continue
    k, v = line.rstrip('\n').split('\t', 1)
    over[k] = v
def text(n):
    if n in over: return over[n]
    m = re.match(r'item(\d+)_(name|info2?)$', n)
    if m: return {'name': 'Item %s', 'info': 'What item %s does', 'info2': 'More on item %s'}[m.group(2)] % m.group(1)
    m = re.match(r'[mM]on(\d+)_(name|info2?)$', n)
    if m: return {'name': 'Monster %s', 'info': 'How to catch monster %s', 'info2': 'Skill of monster %s'}[m.group(2)] % m.group(1)
    m = re.match(r'trap(\d+)$', n)
    if m: return 'Object %s' % m.group(1)
    m = re.match(r'trap_info(2_)?(\d+)$', n)
    if m: return ('More on object %s' if m.group(1) else 'What object %s does') % m.group(2)
    m = re.match(r'set_error(\d*)$', n)
    if m: return 'It cannot be placed there (%s).' % (m.group(1) or '1')
    words = re.sub(r'([a-z])([A-Z])', r'\1 \2', n).replace('_', ' ').strip()
    return words[:1].upper() + words[1:].lower()
out = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
for n in order['string']:
    t = esc(text(n))
    if t != t.strip(): t = '"%s"' % t
    out.append('    <string name="%s" formatted="false">%s</string>' % (n, t))
out.append('</resources>')
open('res/values/strings.xml', 'w').write('\n'.join(out) + '\n')

# ---- view ids
out = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
out += ['    <item type="id" name="%s"/>' % n for n in order['id']]
out.append('</resources>')
open('res/values/ids.xml', 'w').write('\n'.join(out) + '\n')

# ---- raw data
os.makedirs('res/raw', exist_ok=True)
def i32(*v): return b''.join(struct.pack('>i', x) for x in v)
def f32(*v): return b''.join(struct.pack('>f', x) for x in v)
def sstr(s): return i32(len(s)) + s.encode()

def model(kind):
    """one plain shape: a 100x100 quad (floor, ceiling) or a wall face, textured by texture 0"""
    if kind == 'floor':   pos = [(-50, 0, -50), (50, 0, -50), (-50, 0, 50), (50, 0, 50)]
    elif kind == 'ceil':  pos = [(-50, 100, -50), (50, 100, -50), (-50, 100, 50), (50, 100, 50)]
    elif kind == 'ball':  pos = [(-40, -40, 0), (40, -40, 0), (-40, 40, 0), (40, 40, 0)]
    else:                 pos = [(-50, 0, -50), (50, 0, -50), (-50, 100, -50), (50, 100, -50)]
    uv = [(0, 1), (1, 1), (0, 0), (1, 0)]
    tri = [0, 1, 2, 2, 1, 3]
    mesh = i32(4) + b''.join(f32(*p) for p in pos) + i32(1) + f32(0, 1, 0) + i32(4) + b''.join(f32(*t) for t in uv)
    mesh += i32(1) + i32(6) + i32(*tri) + i32(*[0] * 6) + i32(*tri) + i32(0) + i32(0)
    node = sstr('') + i32(0) + i32(1) + i32(1, 0) + i32(1) + f32(1, 1, 1, 0, 0, 0, 0, 0, 0)
    node += i32(0) + i32(0) + i32(0) + i32(0) + i32(1) + mesh + i32(0) + i32(0)
    tex = 'ball.png' if kind == 'ball' else 'wall00.png'
    return i32(0, 0) + i32(1) + i32(0) + f32(*[0.6] * 3 + [1.0] * 3 + [0] * 3) + i32(0) + node + i32(1) + sstr(tex) + i32(0)

W = 20
def mdata(floors, objects=None, switches=None, texts=None):
    """a small dungeon: start at (2,10) facing east, a corridor on each floor, stairs up at the
    corridor's end (coming back down steps west off them), the next floor's corridor going on east
    from the stairs down above them, and the goal master at the end of the last floor; unused slots -1.
    objects: {(floor, x, y): (code, param)} added cells; switches: {(floor, i): (x, y)}"""
    b = bytearray(20480)
    b[0] = 3
    o = 1
    def put(*v):
        nonlocal o
        b[o:o + 4 * len(v)] = i32(*v); o += 4 * len(v)
    put(0, 2, 10, 3)                                   # start: floor 0, x 2, y 10, facing east
    sw = [-1] * (5 * 5 * 3)
    for (f, i), (x, y) in (switches or {}).items(): sw[(f * 5 + i) * 3:(f * 5 + i) * 3 + 3] = [0, x, y]
    put(*sw); put(*[-1] * (5 * 5 * 7))
    tex = [-1] * 25
    for f in range(floors): tex[f * 5:f * 5 + 2] = [0, 1]
    put(*tex)
    cells = {}
    for f in range(floors):
        x0, x1 = 2 + 6 * f, 8 + 6 * f
        for x in range(x0, x1): cells[(f, x, 10)] = (1, 3) if f and x == x0 else None
        cells[(f, x1, 10)] = (0, 1) if f < floors - 1 else (10, 3)
    cells.update(objects or {})
    for (f, x, y) in cells: b[o + f * 400 + y * W + x] = 1
    o += 2000
    for f in range(5):
        for c in range(400):
            v = cells.get((f, c % W, c // W))
            b[o:o + 4] = bytes([0, v[0] + 1, v[1], 0]) if v else bytes(4); o += 4
    for t in (texts or []) + [''] * (30 - len(texts or [])):
        b[o] = len(t); b[o + 1:o + 1 + len(t)] = t.encode(); o += 100
    put(0)                                              # wallID
    put(*[-1] * 15); put(*[-1] * 150)
    return bytes(b)

# The first tower: a box, a poison trap, a switch and the door it opens, a floor message (the
# switch and the message in side cells), stairs up to the second floor and the goal master there.
# Boxes in side cells hold the items that only a box gives: the capture device, the monster book
# and the map legend here, the later towers' one each (BOXES).
FIRST = mdata(1, {(0, 4, 10): (5, 0), (0, 5, 10): (11, 0), (0, 6, 9): (13, 0), (0, 6, 10): None,
                  (0, 3, 9): (5, 111), (0, 3, 11): (5, 13), (0, 9, 9): (5, 15),
                  (0, 7, 10): (6, 0), (0, 8, 10): None, (0, 8, 11): (7, 0), (0, 9, 10): None, (0, 10, 10): (0, 1),
                  (1, 10, 10): (1, 1), (1, 11, 10): None, (1, 12, 10): None, (1, 13, 10): (10, 0)},
              {(0, 0): (6, 9)}, ['The stairs are ahead.'])

BOXES = {1: 114, 2: 116, 3: 117}

def pdata(master, level):
    b = bytearray(2048)
    b[0] = 3
    p = [0] * 50
    p[0], p[1], p[4], p[5], p[11] = 40 + level * 10, 10, 10 + level * 3, 8 + level * 2, level
    p[12], p[13], p[14], p[29] = 30, 42, -1, master
    b[1:201] = i32(*p)
    name = b'Extra'
    b[491:495] = i32(len(name)); b[495:495 + len(name)] = name
    return bytes(b)

def wav(seconds, hz):
    n = int(8000 * seconds)
    data = bytes(int(128 + (40 * math.sin(2 * math.pi * hz * i / 8000) if hz else 0)) for i in range(n))
    return b'RIFF' + struct.pack('<I', 36 + n) + b'WAVEfmt ' + struct.pack('<IHHIIHH', 16, 1, 1, 8000, 8000, 1, 8) + b'data' + struct.pack('<I', n) + data

kinds = {'m15': 'floor', 'm14': 'ceil', 'ball': 'ball'}
for n in order['raw']:
    if re.match(r'm\d\d$', n) or n in ('stairs', 'stairs_d', 'ball'):
        data, ext = model(kinds.get(n, 'wall')), ''
    elif n == 'map0': data, ext = FIRST, ''
    elif re.match(r'map\d$', n): data, ext = mdata(1 + int(n[3]) % 2, {(0, 4, 9): (5, BOXES[int(n[3])])}), ''
    elif re.match(r'ex\d$', n): data, ext = mdata(1), ''
    elif n.startswith('pdata_ex'): data, ext = pdata(0, 5 + 5 * int(n[-1])), ''
    elif n == 'opening_txt': data, ext = b'Long ago, towers rose over the land.\nMonsters filled them.\nA hero set out to climb them.\n', ''
    elif n == 'ending_txt': data, ext = b'The last master fell.\nThe towers were quiet again.\n\nThank you for playing!\n', ''
    else:
        bgm = n in ('title', 'selchara', 'opening', 'ending', 'battle0', 'battle1', 'fanfale', 'last', 'menu', 'main') or n.startswith('dj')
        data, ext = wav(1.0 if bgm else 0.15, 0 if bgm else 660), '.wav'
    for old in glob.glob('res/raw/%s.*' % n) + glob.glob('res/raw/%s' % n): os.remove(old)
    open('res/raw/%s%s' % (n, ext if ext else '.bin'), 'wb').write(data)

# ---- public.xml: every resource res/ holds, at its R.java id (run after MakeImages)
have = set()
for f in glob.glob('res/*/*'):
    d = os.path.basename(os.path.dirname(f)).split('-')[0]
    if d != 'values':
        have.add((d, os.path.splitext(os.path.basename(f))[0])); continue
    x = open(f).read()
    have |= set(re.findall(r'<(string|dimen|color|style)\s+name="(\w+)"', x))
    have |= set(re.findall(r'<item\s+type="(\w+)"\s+name="(\w+)"', x))
out = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
for t, n in sorted((k for k in have if k in ids), key=lambda k: ids[k]):
    out.append('    <public type="%s" name="%s" id="%s"/>' % (t, n, ids[(t, n)]))
out.append('</resources>')
open('res/values/public.xml', 'w').write('\n'.join(out) + '\n')
