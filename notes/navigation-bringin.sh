#!/bin/bash
# The launcher cycle's bring-in: lines off, set-aside files back, ControllerTable row
cd /work/wt/navigation
python3 - <<'PY'
rm=set()
for f in ['navcycle.txt','others.txt','sitesnav2.txt']:
    for l in open('/work/briefs/s12/'+f):
        p=l.strip()
        if p and ('feature/navigation/' in p or 'ainavilottie' in p): rm.add(p)
extra=['model/FolderDataSource.java','model/IFolderDataSource.java','model/LocalDataSource.java','view/LauncherGridAnimationHelper.java',
       'cms/CmsNavigationUpdateController.java','cms/model/CmsNavigationModel2.java','intelligence/IntelligenceNaviBubbleHelper.java']
rm|=set('src/main/java/com/alrivik/feature/navigation/'+e for e in extra+['DataLoader.java','view/WidgetFactory.java','view/state/State.java','view/state/StateDefault.java','view/state/StateDrag.java','view/state/StateSort.java'])
lines=open('excluded-sources.txt').read().split('\n')
out=[l for l in lines if not (l.strip() and l.split()[0] in rm)]
print('lines taken off:',len(lines)-len(out))
open('excluded-sources.txt','w').write('\n'.join(out))
PY
V=src/main/java/com/alrivik/feature/navigation
python3 - <<'PY2'
f='src/main/java/com/alrivik/feature/navigation/view/LauncherGridView.java'
src=open(f).read()
if 'getRectAfterLastChild' not in src:
    add=open('/tmp/nav-wip/lgv-methods.txt').read()
    i=src.rstrip().rfind('}')
    s=src[:i].rstrip('\n')+'\n\n'+add.rstrip('\n')+'\n'+src[i:]
    s=s.replace('import android.database.DataSetObserver;\n','import android.database.DataSetObserver;\nimport android.graphics.Rect;\n')
    s=s.replace('import java.util.ArrayList;\n','import com.alrivik.ui.resource.ResHelper;\n\nimport java.util.ArrayList;\n')
    open(f,'w').write(s)
PY2
mkdir -p src/test/java/com/alrivik/feature/navigation
cp /tmp/nav-wip/NavigationFolderTest.java src/test/java/com/alrivik/feature/navigation/
python3 - <<'PY3'
f='src/main/java/com/alrivik/ControllerTable.java'
s=open(f).read()
if 'NavigationController.class' not in s:
    row=open('/tmp/nav-wip/ct-row.txt').read().rstrip('\n')+'\n'
    i=s.rstrip().rfind('}')
    j=s[:i].rstrip().rfind('}')
    s=s[:j].rstrip(' ')+row+'    '+s[j:]
    open(f,'w').write(s)
PY3
python3 - <<'PY4'
f='README.md'
s=open(f).read()
a='The home page\'s navigation (issue 18, part navigation): its widgets are saved through'
if 'session 12): the launcher' not in s:
    i=s.index(a); j=s.index('\n',i)
    s=s[:j+1]+"The home page's navigation (issue 18, part navigation, session 12): the launcher (`view.LauncherView`, its grid, folders, edit panel and the more-navigation window) comes in with `NavigationController` (its ControllerTable row: the ids of its onMessage); at its first `CREATE_NAVIGATION_VIEW` it reads the sites (`DataLoader`: the saved copy, its backup, else the default sites, saved at once).\n"+s[j+1:]
    open(f,'w').write(s)
PY4
f=src/main/java/com/alrivik/feature/navigation/evo/NavigationFidIconHelper.kt
sed -i "s#^$f  \# .*#$f  \# nothing calls it, it is no screen, command or handler, and it needs more than small mends: the cloud address of a site's icon by its fid (EvoNavigationManager.getFidIconUrl) and a one-argument NaviIconManager.getIcon, which no file holds#" excluded-sources.txt
