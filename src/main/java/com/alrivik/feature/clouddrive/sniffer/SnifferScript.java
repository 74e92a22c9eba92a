package com.alrivik.feature.clouddrive.sniffer;

import android.net.Uri;

import com.alrivik.feature.clouddrive.CloudDriveEntranceConfig;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.string.StringUtils;

/**
 * The script the sniffer runs in a page: it gathers the page's media and share links (video and
 * audio elements and links, documents, seeds and magnet links, the cloud drive's share links) into
 * sections by type and hands them to the sniff JS API (sniff.sendResult) under the caller's key
 * (#SNIFFER_KEY#). The remote config may give another script ("cms_sniffer_script"); reset() drops
 * the copy kept, so the next page reads it again.
 */
public class SnifferScript {
    private static final SnifferScript INSTANCE = new SnifferScript();

    private static final String SCRIPT = """
            (function(){var t0=Date.now(),secs={},order=[],seen={};
            function abs(u){try{return new URL(u,location.href).href;}catch(e){return u||'';}}
            function add(type,url,title,brief){if(!url)return;if(!/^(magnet:|ed2k:|thunder:)/i.test(url))url=abs(url);
            if(seen[url])return;seen[url]=1;if(!secs[type]){secs[type]=[];order.push(type);}
            secs[type].push({type:type,url:url,title:title||'',brief:brief||'',page_url:location.href});}
            var V=/\\.(mp4|m3u8|flv|webm|mov|mkv|avi|ts)([?#]|$)/i,A=/\\.(mp3|m4a|aac|wav|flac|ogg|wma)([?#]|$)/i,
            D=/\\.(pdf|docx?|xlsx?|pptx?|txt|epub)([?#]|$)/i,S=/\\.torrent([?#]|$)/i;
            Array.prototype.forEach.call(document.querySelectorAll('video,video source,audio,audio source'),function(e){
            var u=e.currentSrc||e.src||e.getAttribute('src');add(e.closest('audio')?'audio':'video',u,document.title);});
            Array.prototype.forEach.call(document.querySelectorAll('a[href]'),function(e){var h=e.getAttribute('href')||'',
            x=(e.textContent||'').trim(),m;if(/^(magnet:|ed2k:|thunder:)/i.test(h))add('seed',h,x);
            else if(abs(h).indexOf('//#SHARE_HOST#/s/')>0)add('cloud',abs(h),x);
            else if(V.test(h))add('video',h,x);else if(A.test(h))add('audio',h,x);
            else if((m=D.exec(h)))add('doc',h,x,m[1].toLowerCase());else if(S.test(h))add('seed',h,x);});
            var result=order.map(function(k){return {type:k,title:'',items:secs[k]};});
            window.ucapi&&ucapi.invoke('sniff.sendResult',{sniffer_key:'#SNIFFER_KEY#',title:document.title,
            iframe_url:location.href,cost_time:Date.now()-t0,result:result});})();
            """;

    private String script;

    public static SnifferScript getInstance() {
        return INSTANCE;
    }

    /** The script, with the cloud drive's share host filled in; its #SNIFFER_KEY# is the caller's to fill. */
    public synchronized String getScript() {
        if (script == null) {
            String remote = CMSServiceUtil.getStringConfig("cms_sniffer_script", "");
            String shareHost = Uri.parse(CloudDriveEntranceConfig.getEntranceUrl("sniff")).getHost();
            script = (StringUtils.isNotEmpty(remote) ? remote : SCRIPT).replace("#SHARE_HOST#", String.valueOf(shareHost));
        }
        return script;
    }

    /** Drops the script kept, so the next page reads it (and the remote config) again. */
    public synchronized void reset() {
        script = null;
    }
}
